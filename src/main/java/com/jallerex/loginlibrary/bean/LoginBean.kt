/*
 * Holds a login response: data carries the user's id, profile, token and area code that the login
 * screens store, plus sid, city and is_login ("1" when a third-party account is already bound).
 */
package com.jallerex.loginlibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

class LoginBean : BaseBean(), Serializable {

    var data: DataBean? = null

    class DataBean : Serializable {
        var user_id: String = ""
        var nickname: String = ""
        var head_pic: String = ""
        var mobile: String = ""
        var token: String = ""
        var areacode: String = ""
        var sid: String? = null
        var city: String? = null
        var is_login: String? = null
    }
}
