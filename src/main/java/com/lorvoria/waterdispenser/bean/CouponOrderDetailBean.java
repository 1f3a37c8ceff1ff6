/*
 * Holds one coupon order's detail as data.order_details, combining shop contact, goods, price,
 * status, validity window, payment and redemption code in a flat set of public fields. Every
 * nested level implements Serializable, so the whole object graph can be serialized. No
 * serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * renaming a field makes older serialized copies unreadable.
 */
package com.lorvoria.waterdispenser.bean;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;

public class CouponOrderDetailBean extends BaseBean implements Serializable {

    public Data data;

    public static class Data implements Serializable{
        public OrderDetails order_details;
        public static class OrderDetails implements Serializable{

            public int shop_id;//1
            public String shop_logo;
            public String shop_name;
            public String shop_tel;//
            public String shop_addr;
            public int order_id;//13
            public int goods_id;//4
            public String order_sn;//18122116045164
            public String goods_name;//橙汁
            public String photo;
            public String goods_price;//0.00
            public int num;//1
            public int order_status;//1待支付  2待使用 3已使用 4已取消 5已过期-已失效 6待领取
            //信息
            public String stime;//2012-03-12
            public String etime;//2012-03-17
            public String d_price;//0.00
            public String create_time;//2018-12-21 16:04:51
            public int pay_type;//支付方式 1支付宝 2微信 3余额支付 4 货到付款 5 集脧金支付 6 后台充值
            public String need_pay;//0.00
            public String code;//859620523534
            public String mobile;//
            public String buy_desc;//购买描述
        }
    }
}
