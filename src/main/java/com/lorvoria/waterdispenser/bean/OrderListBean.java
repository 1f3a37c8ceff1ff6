/*
 * Holds a list of order summaries: photo, goods and spec names, shop, amount due, ids and a status
 * code. Unlike the detail types, these classes are not Serializable.
 */
package com.lorvoria.waterdispenser.bean;

import java.util.List;

public class OrderListBean {

    public List<OrderList> order_list;

    public static class OrderList {
        public String photo;
        public String goods_name;//橙汁汁汁汁汁
        public String key_name;//超大号
        public int shop_id;//1
        public String shop_logo;
        public String shop_name;
        public String need_pay;//0.50
        public int order_id;//5
        public int goods_id;//3
        public int order_status;// 1待支付 2 待使用 3售后
    }
}
