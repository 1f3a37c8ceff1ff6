/*
 * Holds a summary Info and a list of device-user rows. ListBean defines equality by sid alone, so
 * collections and lookups treat rows with the same sid as one row, whatever their other fields
 * hold.
 */
package com.lorvoria.waterdispenser.bean;

import java.util.List;
import java.util.Objects;

public class UserListBean {

    public Info info;
    public List<ListBean> list;

    public static class ListBean {
        public String name1;
        public String name2;
        public int sid;
        /**
         * sid : 1230
         * number : 11
         * type : 7
         * photo :
         * cate_id : 2
         * cate_name : 软水机
         * city : 可撒旦
         * create_time : 2018-10-18 17:36:45
         * deviceid : d15523b0aa60a096fb6a24
         * model_name :
         * num1 code 码
         * num2 太阳码
         * people_num 人数
         * user_type 1 超级管理员（定制机时显示）2管理员
         * type ：1送水 2维修 3技工 4网络运营商 5厂家 6家装插座
         */

        public int num1;
        public int num2;
        public int user_type;
        public int type;
        public String type_name;
        public int people_num;
        public String number;
        public String photo;
        public int cate_id;
        public String cate_name;
        public String city;
        public String create_time;
        public String deviceid;
        public String model_name;

        /**
         * Uses getClass, so a subclass instance never equals a ListBean even with the same sid.
         * Any change to which fields count here needs the same change in hashCode.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ListBean listBean = (ListBean) o;
            return sid == listBean.sid;
        }

        /**
         * Objects.hash(sid) gives 31 + sid, so sid 1230 gives 1261. This matches equals, so a
         * HashSet keeps one row per sid, and the first row added stays.
         */
        @Override
        public int hashCode() {

            return Objects.hash(sid);
        }
    }

    public static class Info {
        /**
         * month_money : 0
         * count_use : 0
         * number : 258321
         * count_equipment : 1
         * sum_money : 4.6
         * deviceid : b0aa97fa1409afb60a1d24
         * model_name :
         */

        public String nickname;//姓名
        /**
         * A string like month_money beside it, so a fractional total such as 4.6 parses.
         */
        public String sum_money;
        public int count_use;
        public String name;
        public String month_money;
        public String number;
        public String deviceid;
        public String model_name;
        public String face;
        public int count_equipment;
    }
}
