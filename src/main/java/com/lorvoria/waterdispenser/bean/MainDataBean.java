/*
 * Gathers one screen's data in a single object: device number and city, banners, shops with their
 * goods, announcements, water readings, health readings and several counters. Nested classes keep
 * each group apart, and ShopList nests its own GoodsList. No method touches these fields, so the
 * reader decides which group to show and must null-check each list.
 */
package com.lorvoria.waterdispenser.bean;

import java.util.List;

public class MainDataBean {

    public String number;
    public String device_city;
    public List<BannerList> banner_list;
    public int num1;
    public List<ShopList> shop_list;
    public List<AnnouncementList> announcement_list;
    public WaterData water_data;
    public int cate_id;
    public int num2;
    public HealthData health_data;
    public int user_type;
    public int feedback_num;


    //banner
    public static class BannerList {
        public String banner_img;
    }
    //shoplist
    public static class ShopList {
        public int shop_id;
        public String shop_name;
        public String shop_logo;
        public List<GoodsList> goods_list;

        public static class GoodsList {

            public String goods_name;// 名字   所有都要
            public String d_price;     //活动价格  所有都要
            public String goods_desc;//描述       无活动有
            public String stime;//2018-12-12  优惠开始 无活动有
            public String etime;//2018-12-17 优惠结束 无活动有
            public int coupon_status;//1满减 2 折扣 无活动有
            /**
             * Starts as an empty string, not null, so a reader that never sees it assigned still
             * gets a usable value.
             */
            public String cpuponsPrice = "";//抵扣金额 无活动有
            public String b_money1;//抵扣金额 无活动有
            public String b_money2;//折后价  无活动有
            /**
             * Defaults to true when nothing sets it, where an unset Java boolean field would be
             * false.
             */
            public boolean isShow = true;//是否支持退款 无活动有
            public int type;//0无活动 1限时 2 拼团 3 集脧金 最优先判断
            public int goods_id;//商品id 所有都有
            public String maidian;// 卖点 全部都有
            public String city;// 省市 全部都有
            public String model;// 型号 全部都有
            public int b_type;//1 满减 2 赠送
            public int is_get;//是否已领取 1已领取 无活动有
            public String photo;//图标 无活动有
        }
    }
    //养生数据
    public static class HealthData {
        public String body_age;
        public String BMI;
        public String basal_metabolism;
        public String body_score;
    }
    //公告消息
    public static class AnnouncementList {
        public int id;
        public String photo;
        public String title;
        public String url;
        public String details;
    }
    //水数据
    public static class WaterData {
        /**
         * All water readings are strings, so numeric checks need parsing first.
         */
        public String net_water;
        public String water_temperature;
        public String water_status;
        public String tds;
    }
}
