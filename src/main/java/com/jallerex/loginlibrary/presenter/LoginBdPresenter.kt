/*
 * Validates phone-binding input for LoginBdActivity, requests verification codes and submits the
 * bind request through ApiModel. Each method rejects bad input with a toast and returns before any
 * network call, then shows loading and hands the ApiModel request to requestData with a callback.
 * The expected order is sendCode first, whose success starts the view's time(), then bdMoblie with
 * the received code. A successful bind passes the returned login data to loginSuccess.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiModel
import com.jallerex.loginlibrary.bean.LoginBean
import com.jallerex.loginlibrary.ui.LoginBdActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class LoginBdPresenter : BasePresenter<LoginBdActivity>() {

    fun sendCode(types: Int, areacode: String, mobile: String) {
        if (StringUtils.isSpace(mobile)) {
            ToastUtil.showToast("手机号码不能为空!")
            return
        }
        // The 11-character length rule applies only when areacode is "86"; for example areacode
        // "852" with an 8-character number goes straight to the request.
        if (areacode == "86") {
            if (mobile.length != 11) {
                ToastUtil.showToast("请输入正确的手机号码")
                return
            }
        }
        mView?.showLoading()
        requestData(ApiModel.getInstance().sendCode(types, areacode, mobile), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.msg)
                    mView?.time()
                }
            }
        })
    }


    fun bdMoblie(type: String, openid: String, nickname: String, head_pic: String, unionid: String, mobile: String, yzm: String) {
        if (StringUtils.isSpace(mobile)) {
            ToastUtil.showToast("请输入手机号!")
            return
        }
        // Unlike sendCode, this length rule ignores the area code, so every number must be exactly
        // 11 characters.
        if (mobile.length != 11) {
            ToastUtil.showToast("请输入正确的手机号码")
            return
        }
        if (StringUtils.isSpace(yzm)) {
            ToastUtil.showToast("请输入验证码")
            return
        }
        // The code must be at least 6 characters, so "12345" is refused locally while "123456" or
        // longer passes.
        if (yzm.length < 6) {
            ToastUtil.showToast("请输入正确的验证码")
            return
        }
        mView?.showLoading()
        requestData(ApiModel.getInstance().bdMoblie(type, openid, nickname, head_pic, unionid, mobile, yzm), object : Callback<LoginBean>() {
            override fun onSuceess(data: LoginBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.msg)
                    // Only a SUCCESS status with non-null data reaches loginSuccess; null data
                    // still shows the message but leaves the view unchanged.
                    data.data?.let { mView?.loginSuccess(it) }
                }
            }
        })
    }

}
