/*
 * Holds a Serializable list of feedback entries, each with a time, text, a single photos string, a
 * status code and an id.
 */
package com.lorvoria.waterdispenser.bean;

import java.io.Serializable;
import java.util.List;

public class FeedbackListBean implements Serializable {

    public List<Feedback> list;

    public static class Feedback implements Serializable{
        public String create_time;
        public String content;
        public String photos;//照片
        public int status;/// 0待审核   1已回复 
        public int id;
    }
}
