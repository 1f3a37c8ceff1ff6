/*
 * Holds a list of entries, each with face, nickname, pid and mobile, with no logic of its own.
 */
package com.lorvoria.waterdispenser.bean;

import java.util.List;

public class VerificationBean {


    /**
     * face :
     * nickname : nn介绍介绍介绍
     * pid : 1
     * shop_id : 2
     * mobile : 12121212
     */

    public List<VerificationList> list;

    public static class VerificationList {
        public String face;
        public String nickname;
        public int pid;
        public String mobile;
    }
}
