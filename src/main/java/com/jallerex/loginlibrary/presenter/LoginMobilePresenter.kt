/*
 * Drives LoginMobileActivity's third-party login and code sending through ApiModel. loginThrid
 * sends the third-party identity as given, with no local checks, and routes the reply by is_login.
 * A value of "1" logs the user in, and anything else hands the same type to loginFail so the view
 * can continue another way. sendCode validates the number first and, on success, notifies the view
 * through sendCode().
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiModel
import com.jallerex.loginlibrary.bean.LoginBean
import com.jallerex.loginlibrary.ui.LoginMobileActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class LoginMobilePresenter : BasePresenter<LoginMobileActivity>() {

    fun loginThrid(type: String, openid: String, unionid: String, nickname: String, head_pic: String) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().loginThrid(type, openid, unionid, nickname, head_pic), object : Callback<LoginBean>() {
            override fun onSuceess(data: LoginBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.msg)
                    data.data?.let {
                        // is_login is compared as a string, so "1" succeeds while null, "0" or any
                        // other text goes to loginFail; null data skips both.
                        if (it.is_login == "1") {
                            mView?.loginSuccess(it)
                        } else {
                            mView?.loginFail(type)
                        }
                    }

                }
            }
        })

    }


    fun sendCode(types: Int, areacode: String, mobile: String) {
        if (StringUtils.isSpace(mobile)) {
            ToastUtil.showToast("手机号码不能为空!")
            return
        }
        // The length check applies only for areacode "86"; other area codes need just a non-blank
        // number.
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
                    mView?.sendCode()
                }
            }
        })
    }
}
