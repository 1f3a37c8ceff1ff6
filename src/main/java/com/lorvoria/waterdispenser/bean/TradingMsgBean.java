/*
 * Holds a list of messages under data.list, each with an id, details text, title, a type code, cid
 * and creation time.
 */
package com.lorvoria.waterdispenser.bean;

import com.jallerex.yunlibrary.base.BaseBean;

import java.util.List;

public class TradingMsgBean extends BaseBean {

    public Data data;

    public static class Data {
        public List<DataList> list;

        public static class DataList {
            public int message_id;//3
            public String details;//订单详情 如果是追问 则是订单id 1 系统 2 助手 3 服务
            public String title;//交易助手
            public int type;//3
            /**
             * A numeric id, while details beside it is text.
             */
            public int cid;//订单id
            public String create_time;//2018-12-29
        }
    }
}
