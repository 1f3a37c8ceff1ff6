/*
 * Holds shared preference keys, action strings, result codes and agreement page addresses in one
 * object. The @JvmField vars can be reassigned at runtime and are seen by Java callers as plain
 * static fields.
 */
package com.jallerex.yunlibrary.utils

import com.jallerex.yunlibrary.base.ApiDefine

object Constants {
    @JvmField
    var WXAPP_ID = ""
    val ACTION_LOGOUT = "action_logout"
    val ACTION_LOGIN = "action_login"
    const val SP_LANGUAGE = "SP_LANGUAGE"
    const val VerName = "1.0.0"
    val VerCode = 1
    const val SP_COUNTRY = "SP_COUNTRY"

    //接口返回结果定义  可修改
    @JvmField
    var SUCCESS = 200
    @JvmField
    var FAIL = 404

    //个人信息
    @JvmField
    var NICKNAME = "nickname"
    @JvmField
    var SEX = "sex"
    @JvmField
    var BIRTHDAY = "birthday"
    @JvmField
    var MOBILE = "mobile"
    @JvmField
    var HEAD_PIC = "head_pic"
    const val USER_ID = "user_id"
    const val ISLOGIN = "islogin"
    @JvmField
    var Token = "token"
    @JvmField
    var AREACODE = "areacode"//国家代号
    @JvmField
    var RULE = "rule" //规则
    var JPUSHAL = "jpush_al" //推送别名

    /**
     * Built once when Constants is first used, so a later change to ApiDefine.IP does not reach
     * this value.
     */
    val PLATFORM_AGREEMENT = ApiDefine.IP+"mobile/index/content/id/2" //平台协议
    val USER_AGREEMENT = ApiDefine.IP+"mobile/index/content/id/1" //用户协议
}
