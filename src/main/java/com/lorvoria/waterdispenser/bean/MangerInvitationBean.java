/*
 * Holds one invitation record under data.info: face, nickname, mobile and two int codes, status
 * and yid, with no logic of its own.
 */
package com.lorvoria.waterdispenser.bean;

import com.jallerex.yunlibrary.base.BaseBean;

public class MangerInvitationBean extends BaseBean {

    public Data data;

    public static class Data {

        public Info info;

        public static class Info {
            /**
             * mobile : 21
             * status : 2
             * yid : 2
             */

            public String face;
            public String nickname;
            /**
             * Kept as text, so leading zeros in a number survive.
             */
            public String mobile;
            public int status;
            public int yid;
        }
    }
}
