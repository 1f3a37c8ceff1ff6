/*
 * Holds a response whose data carries nullable integer weixin, qq and weibo fields; both classes
 * are Serializable.
 */
package com.jallerex.loginlibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

class ThridBean : BaseBean(), Serializable {

    var data: DataBean? = null

    class DataBean : Serializable {
        var weixin: Int? = null
        var qq: Int? = null
        var weibo: Int? = null
    }
}
