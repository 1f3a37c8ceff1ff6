/*
 * Models a two-level region tree: a top entry with an id and a name, and a sublist of child
 * id-name pairs.
 */
package com.lorvoria.waterdispenser.bean;

import java.util.List;

public class CityBean {

    /**
     * id : 1
     * name : 北京市
     * sublist : [{"id":1,"name":"市辖区"}]
     */

    public int id;
    public String name;
    public List<Sublist> sublist;

    public static class Sublist {
        /**
         * id : 1
         * name : 市辖区
         */

        public int id;
        public String name;
    }
}
