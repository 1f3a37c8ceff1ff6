/*
 * Holds one money record under data.info: face, amount, creation time, order number, goods name
 * and a frozen_status code.
 */
package com.lorvoria.waterdispenser.bean;

import com.jallerex.yunlibrary.base.BaseBean;

public class FanliDetailsBean extends BaseBean {

    public Data data;

    public static class Data {
        public Info info;

        public static class Info{
            public String face;
            public int frozen_status;//1已发放 2冻结中 3支出
            /**
             * The amount is text, so parse it before summing.
             */
            public String money;
            public String create_time;
            public String order_sn;
            public String goods_name;

        }
    }
}
