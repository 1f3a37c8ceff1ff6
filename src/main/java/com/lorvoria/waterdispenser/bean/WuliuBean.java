/*
 * Holds one tracking result under data: message, nu, com, kuaidi_gs, several status strings and a
 * list of timed text entries, matching the JSON sample in the doc comment. No logic runs here, so
 * every check falls to the reader.
 */
package com.lorvoria.waterdispenser.bean;

import com.jallerex.yunlibrary.base.BaseBean;

import java.util.List;

public class WuliuBean extends BaseBean {
    public Data data;

    public static class Data {
        /**
         * message : ok
         * com : SF
         * nu : 092681783475
         * status : 200
         * data : [{"ftime":"2018-12-30 16:10:49","context":"[台州市]【台州市】快件在【】进行过称重扫描(派件中)","time":"2018-12-30 16:10:49"},{"ftime":"2018-12-30 16:10:48","context":"[台州市]【台州市】快件在【台州市】进行过称重扫描(派件中)","time":"2018-12-30 16:10:48"},{"ftime":"2018-12-30 09:41:17","context":"[台州市]【台州市】快件在【台州市】进行过称重扫描(大件)","time":"2018-12-30 09:41:17"},{"ftime":"2018-12-29 15:51:51","context":"[台州市]快件在【台州新区公司】进行下级地点扫描（二维码），将发往：中心","time":"2018-12-29 15:51:51"}]
         * state : 0
         * ischeck : 1
         * condition : F00
         * com : SF
         * status : 200
         */

        public String message;
        public String nu;
        /**
         * status, state and ischeck are strings although the sample shows numbers, so test them
         * with equals on the text, for example "200".
         */
        public String status;
        public String state;
        public String ischeck;
        public String condition;
        public String com;
        public String kuaidi_gs;
        /**
         * Each entry has ftime, context and time, and the list should be checked for null before
         * iterating.
         */
        public List<Datas> data;

        public static class Datas {
            /**
             * ftime : 2018-12-30 16:10:49
             * context : [台州市]【台州市】快件在【】进行过称重扫描(派件中)
             * time : 2018-12-30 16:10:49
             */

            public String ftime;
            public String context;
            public String time;
        }
    }
}
