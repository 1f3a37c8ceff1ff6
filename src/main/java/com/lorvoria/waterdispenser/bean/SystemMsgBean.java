/*
 * Holds a list of messages under data.list, each with an id, photo, title, desc, creation time and
 * url, all as plain fields.
 */
package com.lorvoria.waterdispenser.bean;

import com.jallerex.yunlibrary.base.BaseBean;

import java.util.List;

public class SystemMsgBean extends BaseBean {

    public Data data;

    public static class Data {
        public List<DataList> list;

        public static class DataList {
            public int message_id;//2
            public String photo;//photo
            public String title;//系统2消息
            public String desc;//过敏样东西
            public String create_time;//2018-11-30
            public String url;//photo
        }
    }
}
