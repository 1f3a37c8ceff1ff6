/*
 * A flat region entry: name, its pinyin forms, num and key.
 */
package com.lorvoria.waterdispenser.bean;

//城市列表
public class RegionBean {
    public String name;
    public String pinyin;
    public String pinyinAcronym;
    public String num;
    public String key;
}
