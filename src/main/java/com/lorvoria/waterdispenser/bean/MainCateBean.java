/*
 * Carries the category list under data.cate_list, where each entry is an id and a name, so the
 * reader must step through data before reaching the list.
 */
package com.lorvoria.waterdispenser.bean;

import com.jallerex.yunlibrary.base.BaseBean;

import java.util.List;

/**
 * 获取首页数据
 */
public class MainCateBean extends BaseBean {

    public Data data;

    public static class Data {
        public List<CateList> cate_list;

        public static class CateList {
            /**
             * cate_id : 3
             * cate_name : 净饮机
             */

            public int cate_id;
            public String cate_name;
        }
    }
}
