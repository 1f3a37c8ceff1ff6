/*
 * Holds a list of entries, each merging a user part (user_type, nickname, face, type, coupon_id)
 * with a shop and goods part in one flat Serializable record.
 */
package com.lorvoria.waterdispenser.bean;

import java.io.Serializable;
import java.util.List;

public class CapsuleCenterListBean implements Serializable {

    public List<DataList> list;

    public static class DataList implements Serializable{
        public int user_type;//1消费 2 商家
        public String nickname;
        public String face;
        public int type;//1 满减 2 赠送
        public int coupon_id;//73
        //上面是用户
        public int shop_id;//1
        public String shop_name;
        public String shop_logo;
        public int goods_id;//12
        public String goods_name;//爱心咖啡
        public String photo;//头像
        /**
         * Kept as a string like 0.00, so comparisons and sums need parsing first.
         */
        public String d_price;//0.00
        public String stime;//2012-03-12
        public String etime;//2012-03-17
        public int status;// 1已获得 2 待领取
    }
}
