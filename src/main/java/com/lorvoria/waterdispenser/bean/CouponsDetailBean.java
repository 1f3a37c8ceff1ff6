/*
 * Wraps one coupon record in details: the owner's face and nickname, the shop, goods, amounts and
 * validity window, plus the status and b_type codes. It extends nothing and does not implement
 * Serializable.
 */
package com.lorvoria.waterdispenser.bean;

/**
 * 集脧金详情
 */
public class CouponsDetailBean {

    public Details details;

    public static class Details {
        /**
         * coupon_id : 8
         * user_id : 7
         * shop_id : 1
         * type : 1
         * goods_id : 12
         * b_type : 1
         * b_money1 : 0.00
         * is_bili : 0
         * status : 0  1 已领取
         * goods_name : 爱心咖啡
         * photo :
         * d_price : 12.00
         * stime : 2012-03-12
         * etime : 2012-03-17
         */

        public int coupon_id;
        public String face;
        public String nickname;
        public int shop_id;
        public String shop_name;
        public String shop_logo;
        /**
         * The amount is kept as text (the doc sample gives 0.00) and must be parsed before
         * arithmetic.
         */
        public String b_money1;
        public int is_bili;
        public int status;
        public String goods_name;
        public String photo;
        public String d_price;
        public String stime;
        public String etime;
        public int b_type;
    }
}
