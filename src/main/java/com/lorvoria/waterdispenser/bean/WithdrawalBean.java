/*
 * Holds one withdrawal record under data.info: order number, amount, account, creation time and a
 * pay_time string, all Serializable so the record can be passed as a whole.
 */
package com.lorvoria.waterdispenser.bean;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;

public class WithdrawalBean extends BaseBean implements Serializable {

    public Data data;

    public static class Data implements Serializable {
        public Info info;

        public static class Info implements Serializable {
            public String order_sn;//且赎圃1814111
            /**
             * The amount is text, so parse it before arithmetic.
             */
            public String money;//0.000
            public String alipay_account;
            public String create_time;//2018-12-11 17:31:00
            public String pay_time;//处理中
        }
    }
}
