/*
 * Holds one goods page's data under data: goods_details, the coupons shown with it, the spec
 * groups, the price per spec combination and a delivery address. Each spec group carries its own
 * selectIndex, so a choice made in one group leaves the others untouched. Every nested class
 * implements Serializable, so the whole graph can be serialized, provided each list at runtime is
 * itself serializable. With no serialVersionUID, changing any field breaks reading older
 * serialized copies.
 */
package com.lorvoria.waterdispenser.bean;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class ShapDetailBean extends BaseBean implements Serializable {

    public Data data;

    public static class Data implements Serializable {
        public GoodsDetails goods_details;
        public List<CouponList> coupon_list;
        public List<SpecList> spec_list;
        public List<SpecGoodsPrice> spec_goods_price;
        /**
         * Null until assigned, so check it before reading.
         */
        public Address addr;

        public static class CouponList implements Serializable{
            public int coupon_id;//9
            public String stime;//2018-12-06
            public String face;
            public String nickname;//用户名称
            public int user_id;//8
            /**
             * Kept as a string, so an absent value is null rather than 0, a difference an int
             * could not show.
             */
            public String fid;//1 如果有值 则已领取
            public int is_fk;//1
            public String b_money1;//10
            public int b_type;//1
            public String b_money2;//10
            public String etime;//2018-12-14
        }

        public static class GoodsDetails implements Serializable {
            public int shop_id;//1
            public String city;//北京市
            public String model;//camdi
            public String photo;
            public String maidian;//自己动手丰衣足食
            public String shop_logo;
            public String shop_tel;//
            public int coupon_count;//2 已退款或者自己的，则不显示
            public int goods_id;//3
            public String shop_name;
            public String details_photos;//html
            /**
             * This is text, while MainCateBean holds cate_id as an int, so comparing the two needs
             * a conversion.
             */
            public String cate_id;//5
            /**
             * Prices in this class (price, d_price, y_price, b_money1, b_money2, yunfei) are
             * strings, so arithmetic needs parsing first.
             */
            public String d_price;//2.1
            public String yunfei;//5.00
            public String cate_name;//软水机软
            public String etime;//2018-12-15
            public int coupon_status;//1 满减 2 抵扣
            //下面根据活动有所变化
            public List<PtData> pt_data;
            public String photos;//来自bj,models
            public String stime;//2018-12-06
            public String price;//4.0
            public String b_money1;//5.1
            public String y_price;//可用集脧金支付
            public String kf_tel;//
            public String shouhou_title;//这就注入了一管强心剂，
            public String b_money2;//4.0
            public String shouhou;//也值得了<p><br/></p>
            public int b_type;//1 满减 2 赠送
            public int num1;//1
            public int num2;//1 已领取数量
            public String buy_desc;//用户购买后的说明 核销码之下
            public String goods_desc;//商品描述 网上描述
            public String details;//内容
            public int goods_type_id;//1 1 普通商品 2虚拟订单 3拼团 4表现格式区别
            public String goods_name;//软水机
            public String yunfei_details;//可以在后台修改，但不可以和其它的促销叠加。
            public int goods_count;//7

            public static class PtData implements Serializable {
                public String name;
                public String photo;
                public String price;
                public String url;
            }
        }

        public static class Address implements Serializable {
            public int addr_id;//1
            public String prov;//北京市
            public String mobile;
            public String name;
            public String addr;//这里是详细地址 非联动
            public String city;//市辖区
            public String area;//朝阳区
            public int is_del;//0
            public int is_default;//0
        }

        public static class SpecList implements Serializable {
            public int spec_id;//1
            public String name;//选择容量
            /**
             * An index into item_list for the chosen item. 0 picks the first entry, so the index
             * is invalid when item_list is empty.
             */
            public int selectIndex = 0;
            public List<ItemList> item_list;

            public static class ItemList implements Serializable {
                public int id;
                public String item;//2L
            }
        }

        public static class SpecGoodsPrice implements Serializable {
            public String key;//47_49
            public String price;//1.10
            public String spec_img;
            public int item_id;//37
        }
    }
}
