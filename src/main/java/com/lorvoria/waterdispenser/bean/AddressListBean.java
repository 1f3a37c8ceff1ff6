/*
 * Holds a list of address records, each with region parts, contact and a default flag, and both
 * levels implement Serializable.
 */
package com.lorvoria.waterdispenser.bean;

import java.io.Serializable;
import java.util.List;

public class AddressListBean implements Serializable {

    /**
     * Default serialization succeeds only if the list object at runtime is itself serializable, as
     * ArrayList is.
     */
    public List<AddressList> list;

    public static class AddressList implements Serializable{
        public int addr_id;//2
        public String prov;//北京市
        public String city;//市辖区
        public String area;//朝阳区
        public String name;
        public String mobile;
        public String addr;//测试详细地址
        public int is_default;// 1是默认 0否
    }
}
