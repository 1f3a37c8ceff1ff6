/*
 * Holds a nested record of descriptive text, a logo and contact fields (tel, weixin, email) under
 * data.info, with no logic of its own.
 */
package com.lorvoria.waterdispenser.bean;

import com.jallerex.yunlibrary.base.BaseBean;

public class AboutBean extends BaseBean {

    /**
     * Stays null until assigned, so read data and then info only after null checks.
     */
    public Data data;

    public static class Data {

        public Info info;

        public static class Info{
            public int id;//36
            public String desc;//严格遵守国家相关卫生标准，产品经UV紫外线深度消毒，高温蒸汽消毒，严格检测符合食品级标准
            public String logo;
            public String details;//富文本内容
            public String tel;
            public String weixin;
            public String email;
        }
    }
}
