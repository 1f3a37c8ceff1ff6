/*
 * Supports LoginWjmmActivity in resetting a password by verification code. sendCode requests a
 * code and starts the view's time() on success. loginwjmm then validates input and submits
 * areacode, mobile, code and new password through ApiModel.xgPass. Every failed check shows a
 * toast and returns before any network call, and a successful reset calls the view's finish().
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiModel
import com.jallerex.loginlibrary.ui.LoginWjmmActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class LoginWjmmPresenter : BasePresenter<LoginWjmmActivity>() {


    fun sendCode(types: Int, areacode: String, mobile: String) {
        if (StringUtils.isSpace(mobile)) {
            ToastUtil.showToast("手机号码不能为空!")
            return
        }
        // Only areacode "86" enforces the 11-character length, here and in loginwjmm.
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

    fun loginwjmm(areacode: String,mobile: String, yzm: String, password: String) {
        if (StringUtils.isSpace(mobile)) {
            ToastUtil.showToast("请输入手机号!")
            return
        }
        if (areacode == "86" && mobile.length != 11) {
            ToastUtil.showToast("请输入正确的手机号码")
            return
        }
        // The code only has to be non-blank here, with no minimum length, while the new password
        // must be at least 6 characters.
        if (StringUtils.isSpace(yzm)) {
            ToastUtil.showToast("请输入验证码")
            return
        }
        if (StringUtils.isSpace(password)) {
            ToastUtil.showToast("请输入密码")
            return
        }
        if (password.length < 6) {
            ToastUtil.showToast("请输入正确的密码")
            return
        }
        mView?.showLoading()
        requestData(ApiModel.getInstance().xgPass(areacode,mobile, yzm, password), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.msg)
                    // Any status other than SUCCESS leaves the screen open.
                    mView?.finish()
                }
            }
        })
    }


}
