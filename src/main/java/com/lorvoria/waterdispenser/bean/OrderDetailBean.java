/*
 * Holds one goods order's detail under data.order_details: goods and spec, prices and freight,
 * shop contact, payment and status codes, refund and refusal text, and a nested delivery address.
 * Every nested level implements Serializable, which default serialization needs for each non-null
 * field.
 */
package com.lorvoria.waterdispenser.bean;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;

public class OrderDetailBean extends BaseBean implements Serializable {

    public Data data;

    public static class Data implements Serializable{

        public OrderDetails order_details;

        public static class OrderDetails implements Serializable{

            public String content;//天下雪
            /**
             * Freight is text like 0.00, and goods_price, d_price and need_pay are text as well,
             * so any total needs parsing.
             */
            public String yunfei;// 0.00
            public String key_name;//XS绿色
            public String refund_content;//测试拟提交退款
            public int shop_id;//1
            /**
             * Null until assigned, so read its name, mobile and address only after a null check.
             */
            public AddrData addr_data;
            public String shop_logo;
            public String shop_tel;
            public String shop_name;
            public String photo;
            public String goods_price;//1.00
            public String d_price;
            public String order_sn;
            public String goods_name;
            public String create_time;//2018-12-29 03:35:29
            public int goods_id;//5
            public int order_id;//14
            public int pay_type;//支付方式 1支付宝 2微信 3余额支付 4 货到付款 5 集脧金支付6 后台充值
            public String need_pay;//0.70
            public int order_status;//3已拒绝 1待付款 2未发货 3未收货 4已得到  5已取消 6待退款 7已退款
            public String refund_time;//申请退款时间 "refund_time": "2018-12-25", //同意退款时间
            public int status;// 1待评价 2 已评价 3售后
            public String refuse_content;//拒绝退款描述 "<p>笃爬让见汾骗乎滚萍磨启荔爵缉飞醛国</p>", 已拒绝才显示

            //用户地址信息
            public static class AddrData implements Serializable{
                /**
                 * These fields mirror AddressListBean.AddressList plus user_id and is_del, but
                 * AddrData is a separate class, so one cannot be assigned to the other.
                 */
                public int user_id;//7
                public int addr_id;//3
                public String prov;//北京市
                public String mobile;//
                public String name;
                public String addr;
                public String city;//市辖区
                public String area;//钦州市
                public int is_del;//0
                public int is_default;//0
            }
        }
    }
}
