/*
 * Gets the profile of a user signed in through UmengUtil.auth.
 */
package com.jallerex.yunlibrary.listener

interface UmAuthListener {
    fun authSuccess(openid: String, iconurl: String, name: String, unionid: String)
}
