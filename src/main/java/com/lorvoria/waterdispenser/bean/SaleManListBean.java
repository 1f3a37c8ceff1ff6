/*
 * Holds a headcount and a list of people with ids, name, face, two money strings and an isSelect
 * flag that starts false.
 */
package com.lorvoria.waterdispenser.bean;

import java.util.List;

public class SaleManListBean {


    public int people_num;
    public List<SaleMainInfo> list;

    public static class SaleMainInfo {
        public int uid;
        public int pid;
        public int cid;
        public String nickname;
        public String face;
        public String money;
        public String jl_money;
        public boolean isSelect;
    }
}
