/*
 * Pairs one summary (face, nickname, several money strings and counters) with a list of money
 * records, each carrying type, status and frozen_status codes.
 */
package com.lorvoria.waterdispenser.bean;

import java.util.List;

public class SaleManDetailBean {

    public Info info;
    public List<DataList> list;

    public static class Info {
        public String face;
        public String nickname;
        public String sum_money;
        public String f_money;
        public String y_money;
        public String money;
        public int num1;
        public int num2;
        public int count_use;
        public int count_receive;
        public String sum_y_money;
    }

    //type 1充值 2 提现。 3 解邦
    public static class DataList {
        public int money_id;
        public int status;//1 解邦中 2 审核拒绝 3 处理完毕
        /**
         * Amounts here and in Info are strings, so parse them before adding.
         */
        public String money;
        public String create_time;
        public String content;
        public int tid;
        public int type;
        public int frozen_status;//1已冻结 2未冻结 3 支出
    }
}
