/*
 * Holds one user profile under user_info: identity and device fields, order and people counters,
 * money strings and contact details, all public and Serializable. With no serialVersionUID,
 * changing the fields changes the derived one, and older serialized copies stop reading.
 */
package com.lorvoria.waterdispenser.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    public UserInfo user_info;

    public static class UserInfo implements Serializable {
        public int user_type;
        public int identity_type;
        public String deviceid;//12123333
        public String model_name;//名字
        public String number;//201
        public int get_num;//0
        /**
         * A string holding a numeric code, so compare it with equals, not ==.
         */
        public String status_sid;//1 设备状态 默认2 1统计中 0未绑定
        public int num1;//0 今日订单
        public int num2;//0 累计订单
        /**
         * Starts as "0" rather than null, so a screen shows 0 before data arrives and parsing it
         * does not fail on null.
         */
        public String money = "0";//0.00
        public String y_money = "0";//0.00
        public int fk_num1;//0
        public int fk_num2;//0
        public String nickname;
        public String mobile;
        public String city;//北京市市辖区朝阳区
        public String etime;//2018-12-12 00:00:00
        public String stime;//2018-12-12 00:00:00
        public String bir;//2018-12-12
        public String face;
        public String sex;//1
        public int sid;//1
        public int device_status;//0 设备连接状态，只做查看，不做开关
        public int order_count1;//7
        public int order_count2;//5
        public int order_count3;//8
        public int order_count4;//10

        public int people_num1;//7 下级用户数量
        public int people_num2;//5 同级用户数量

        public String sum_money;//1.00
        public int cumulative_delivery;//0  累计送水
        public int cumulative_quantity;//0  累计订单个数
        public String kf_tel;//010-XXXXX


    }
}
