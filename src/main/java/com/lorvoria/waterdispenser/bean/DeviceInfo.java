/*
 * Wraps one equipment record under equipment_info: a numeric type plus text fields for icon,
 * number, names and city, matching the JSON sample in the doc comment.
 */
package com.lorvoria.waterdispenser.bean;

public class DeviceInfo {

    /**
     * equipment_info : {"type":1,"photo":"","number":"12","type_name":"耗材名称","cate_name":"软水机","city":"北京市"}
     */

    public EquipmentInfo equipment_info;

    public static class EquipmentInfo {
        /**
         * type : 1 耗材名称
         * photo : 图标
         * number : 12 耗材价格
         * type_name : 耗材名称
         * cate_name : 软水机
         * city : 北京市
         */

        public int type;
        public String photo;
        /**
         * Text, not a number, even though the sample value is 12.
         */
        public String number;
        public String type_name;
        public String cate_name;
        public String city;
    }
}
