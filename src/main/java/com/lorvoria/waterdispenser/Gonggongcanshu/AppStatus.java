package com.lorvoria.waterdispenser.Gonggongcanshu;

/**
 * 全局App状态
 */
public class AppStatus {

    /**
     * App开始回收
     */
    public static final int STATUS_RECYCLE = -1;

    /**
     * App正常使用
     */
    public static final int STATUS_NORMAL = 1;
}
