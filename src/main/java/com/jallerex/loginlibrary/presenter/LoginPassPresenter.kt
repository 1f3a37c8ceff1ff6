/*
 * Checks mobile and password input for LoginPassActivity and, once valid, submits a password login
 * via ApiModel, passing the returned login data to loginSuccess.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiModel
import com.jallerex.loginlibrary.bean.LoginBean
import com.jallerex.loginlibrary.ui.LoginPassActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class LoginPassPresenter : BasePresenter<LoginPassActivity>() {

    fun loginpass(mobile: String, password: String) {
        if (StringUtils.isSpace(mobile)) {
            ToastUtil.showToast("请输入手机号!")
            return
        }
        // Validation stops at the first failure: the number must be exactly 11 characters and the
        // password at least 6, so "12345" is refused without a request.
        if (mobile.length != 11) {
            ToastUtil.showToast("请输入正确的手机号码")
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
        requestData(ApiModel.getInstance().loginPass(mobile, password), object : Callback<LoginBean>() {
            override fun onSuceess(data: LoginBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.msg)
                    // A successful status with null data only shows the message.
                    data.data?.let { mView?.loginSuccess(it) }
                }
            }
        })
    }

}
