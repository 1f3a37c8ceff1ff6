/*
 * Holds a list of titled entries plus a month label and five separate counters, count1 through
 * count5, read as plain ints.
 */
package com.lorvoria.waterdispenser.bean;

import java.util.List;

public class HelpFeedBean {

    public List<FeedList> list;

    public String month;

    public int count5;
    public int count4;
    public int count3;
    public int count2;
    public int count1;

    public static class FeedList {
        public int id;
        public String title;
        public String details;
        public String create_time;
    }
}
