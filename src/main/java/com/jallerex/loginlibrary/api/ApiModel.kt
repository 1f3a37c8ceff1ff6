/*
 * Builds the login-module requests. Each method copies its arguments into a HashMap under the
 * field names the server reads, passes it to the matching ApiService call and returns that
 * Observable. mService comes from BaseModel, and serviceClass names ApiService as its interface.
 * The binding, unbinding and mobile-change calls also add user_id, read from SpUtils at call time,
 * with an empty string as the fallback.
 */
package com.jallerex.loginlibrary.api

import com.jallerex.loginlibrary.bean.LoginBean
import com.jallerex.loginlibrary.bean.ThridBean
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BaseModel
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants

import rx.Observable

class ApiModel : BaseModel<ApiService>() {
    companion object {
        @get:JvmName("instance") val instance = ApiModel()
        fun getInstance() = instance
    }

    override val serviceClass: Class<ApiService>
        get() = ApiService::class.java

    fun sendCode(types: Int, areacode: String,mobile:String): Observable<BaseBean> {
        var map = HashMap<String, Any>()
        map["types"] = types
        map["areacode"] = areacode
        map["mobile"] = mobile
        return mService.sendCode(map);
    }

    fun loginYzm(areacode: String,mobile:String, yzm: String): Observable<LoginBean> {
        var map = HashMap<String, Any>()
        map["areacode"] = areacode
        map["mobile"] = mobile
        map["yzm"] = yzm
        return mService.loginYzm(map);
    }

    /**
     * Password login carries no areacode, unlike the code login and the password change.
     */
    fun loginPass(mobile:String, password: String): Observable<LoginBean> {
        var map = HashMap<String, Any>()
        map["mobile"] = mobile
        map["password"] = password
        return mService.loginPass(map);
    }

    /**
     * Carries the same areacode, mobile and yzm fields as loginYzm, plus the new password.
     */
    fun xgPass(areacode: String,mobile: String,yzm: String, password: String): Observable<BaseBean> {
        var map = HashMap<String, Any>()
        map["areacode"] = areacode
        map["mobile"] = mobile
        map["yzm"] = yzm
        map["password"] = password
        return mService.xgPass(map);
    }

    fun loginThrid(
        type: String,
        openid: String,
        unionid: String,
        nickname: String,
        head_pic: String
    ): Observable<LoginBean> {
        var map = HashMap<String, Any>()
        map["type"] = type
        map["openid"] = openid
        map["unionid"] = unionid
        map["nickname"] = nickname
        // head_pic is sent under the key face, as in bdMoblie.
        map["face"] = head_pic
        return mService.loginThrid(map);
    }

    fun bdMoblie(
        type: String,
        openid: String,
        nickname: String,
        head_pic: String,
        unionid: String,
        mobile: String,
        yzm: String
    ): Observable<LoginBean> {
        // Sends the same third-party identity fields as loginThrid, plus the mobile and yzm to
        // bind.
        var map = HashMap<String, Any>()
        map["type"] = type
        map["openid"] = openid
        map["nickname"] = nickname
        map["face"] = head_pic
        map["unionid"] = unionid
        map["mobile"] = mobile
        map["yzm"] = yzm
        return mService.bdMoblie(map);
    }

    fun bdShow(): Observable<ThridBean> {
        // No map is built here: ApiService.bdShow fills user_id from its default argument, which
        // reads SpUtils on each call.
        return mService.bdShow();
    }

    fun unBd(type: String): Observable<com.jallerex.yunlibrary.base.BaseBean> {
        var map = HashMap<String, Any>()
        map["type"] = type
        // A missing USER_ID is sent as an empty string, so the request is still made. bd,
        // oldMoblie and newMoblie do the same.
        map["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "")?:""
        return mService.unBd(map);
    }

    fun bd(type: String,openid: String,unionid: String): Observable<com.jallerex.yunlibrary.base.BaseBean> {
        var map = HashMap<String, Any>()
        map["type"] = type
        map["openid"] = openid
        map["unionid"] = unionid
        map["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "")?:""
        return mService.bd(map);
    }

    /**
     * Sends the current number without an areacode, while newMoblie includes one.
     */
    fun oldMoblie(mobile: String,yzm: String): Observable<com.jallerex.yunlibrary.base.BaseBean> {
        var map = HashMap<String, Any>()
        map["mobile"] = mobile
        map["yzm"] = yzm
        map["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "")?:""
        return mService.oldMoblie(map);
    }
    fun newMoblie(areacode: String,mobile: String,yzm: String): Observable<com.jallerex.yunlibrary.base.BaseBean> {
        var map = HashMap<String, Any>()
        map["areacode"] = areacode
        map["mobile"] = mobile
        map["yzm"] = yzm
        map["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "")?:""
        return mService.newMoblie(map);
    }
}
