/*
 * Holds a questionnaire under data.list. Each item has an id, type, title, option strings and a
 * questions list whose entries carry isSelect flags.
 */
package com.lorvoria.waterdispenser.bean;

import com.jallerex.yunlibrary.base.BaseBean;

import java.util.List;

public class QuestionBean extends BaseBean {

    public Data data;

    public static class Data {
        public List<Datas> list;

        public static class Datas {
            public int id;
            public int type;
            public String title;
            public List<String> test_data;
            /**
             * These three start as empty strings, so reading or concatenating them before any
             * answer gives text, not null.
             */
            public String conennt = "";
            public String commitContent = "";
            public String select = ""; //单选结果

            public List<Question> questions;

            public static class Question {
                public String data;
                public String conennt;
                public boolean isSelect;
            }
        }
    }
}
