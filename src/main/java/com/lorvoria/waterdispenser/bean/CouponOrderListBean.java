/*
 * Holds a list of coupon orders, each a flat Serializable record of shop, goods, payment type,
 * status, amount due and code.
 */
package com.lorvoria.waterdispenser.bean;

import java.io.Serializable;
import java.util.List;

public class CouponOrderListBean implements Serializable {

    /**
     * Default serialization needs the list object at runtime to be serializable too, as ArrayList
     * is.
     */
    public List<OrderList> order_list;//待支付 待使用 此数据遵照时间戳 先后移除加入

    public static class OrderList implements Serializable{
        public int shop_id;//1
        public String shop_logo;
        public String shop_name;
        public String shop_addr;
        public int order_id;//13
        public int goods_id;//藏品id
        public String goods_name;//橙汁
        public String photo;
        public String create_time;//2018-12-21 16:04:51
        public int pay_type;//支付方式 1支付宝 2微信 3余额支付 4 货到付款 5 集脧金支付 6 后台充值
        public int order_status;//1待支付 2 待使用 3 已使用 4已取消  5已过期
        public String need_pay;//0.00
        public int num;//1
        public String code;//核销码
        public String refund_time;// "refund_time": "2018-12-25",已失效的时间
        /**
         * As an int it is capped at 2147483647, so any larger count cannot be stored here.
         */
        public int time_stamp;//时间戳 默认1代表未付款
    }
}
