/*
 * Wraps one device status record under device_data: identity and place text, TDS readings, several
 * state codes, temperature, signal strength, an online flag and remaining time, matching the JSON
 * sample in the doc comment.
 */
package com.lorvoria.waterdispenser.bean;

public class WaterDataBean {


    /**
     * device_data : {"deviceid":"62603e34e7a7636cf1rekm","nick_name":"","device_no":"012082501","user_industry":"123","user_type":"[]","city":"北京市","county":"朝阳区","province":"北京市","data_type":0,"is_activate":"1","rawtds":565,"puritytds":88,"fault_state":1,"filter_state":1,"flush_state":1,"make_state":0,"src_state":1,"hot_tmp":"80","signals":6,"online":0,"rest_time":0,"model_name":"so"}
     */

    public DeviceData device_data;

    public static class DeviceData {
        /**
         * deviceid : 62603e34e7a7636cf1rekm
         * nick_name :
         * device_no : 012082501
         * user_industry : 123
         * user_type : []
         * city : 北京市
         * county : 朝阳区
         * province : 北京市
         * data_type : 0
         * is_activate : 1
         * rawtds : 565
         * puritytds : 88
         * fault_state : 1
         * filter_state : 1
         * flush_state : 1
         * make_state : 0
         * src_state : 1
         * hot_tmp : 80
         * signals : 6
         * online : 0
         * rest_time : 0
         * model_name : so
         */

        public String deviceid;
        public String nick_name;
        public String device_no;
        public String user_industry;
        public String user_type;
        public String city;
        public String county;
        public String province;
        public int data_type;
        /**
         * Text, not an int, so compare it with equals against the string form.
         */
        public String is_activate;
        /**
         * Raw and purified TDS are ints. With the sample's 565 and 88 the drop is 477, about 84
         * percent of the raw value.
         */
        public int rawtds;
        public int puritytds;
        public int fault_state;
        public int filter_state;
        public int flush_state;//水资源
        public int make_state;
        public int src_state;
        /**
         * The temperature arrives as text like 80, so numeric checks need Integer.parseInt or
         * similar first.
         */
        public String hot_tmp;
        public int signals;
        public int online;
        public int rest_time;
        public String model_name;
    }
}
