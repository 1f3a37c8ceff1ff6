/*
 * Holds a search result list of face, nickname and mobile entries.
 */
package com.lorvoria.waterdispenser.bean;

import java.util.List;

public class SearchSaleManBean {


    public List<DataList> list;

    public static class DataList {
        public String face;
        public String nickname;
        public String mobile;
    }
}
