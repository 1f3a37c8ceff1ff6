/*
 * Carries one shop header and the goods it lists. shop_info names the shop and holds two separate
 * counts, and goods_list holds per-item price, period and claim fields. All fields are public and
 * stay 0 or null until assigned.
 */
package com.lorvoria.waterdispenser.bean;

import java.util.List;

public class BrandListBean {

    public ShopInfo shop_info;
    public List<GoodsList> goods_list;

    public static class ShopInfo {
        /**
         * shop_id : 1
         * goods_count : 0
         * goods_count2 : 7
         */

        public int shop_id;
        public String shop_name;
        public String shop_logo;
        public int goods_count;
        /**
         * This count is separate from goods_count, and the doc sample shows them differing (0 and
         * 7), so neither can stand in for the other.
         */
        public int goods_count2;
    }

    public static class GoodsList {
        /**
         * goods_id : 4
         * coupon_status2 : 0
         * goods_name : 橙汁
         * price : 0.00
         * is_get : 0
         * d_price : 0.00
         * type : 0
         * stime : 2018-12-12
         * etime : 2018-12-17
         */

        public int goods_id;
        public int coupon_status2;
        public String goods_name;
        public String photo;
        /**
         * Prices arrive as text, such as 0.00, and the reader must parse them before doing
         * arithmetic.
         */
        public String price;
        public int is_get;
        public String d_price;
        public int type;
        public String stime;
        public String etime;
    }
}
