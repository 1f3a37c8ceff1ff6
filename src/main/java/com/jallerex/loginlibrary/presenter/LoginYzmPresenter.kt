/*
 * Handles verification-code login for LoginYzmActivity. sendCode asks ApiModel for a code and
 * starts the view's time() on success. loginYzm checks the number and code before submitting them
 * with areacode. Both methods show loading only after validation passes, so rejected input never
 * triggers loading or a request, and a successful login hands the returned data to loginSuccess.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiModel
import com.jallerex.loginlibrary.bean.LoginBean
import com.jallerex.loginlibrary.ui.LoginYzmActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class LoginYzmPresenter : BasePresenter<LoginYzmActivity>() {


    fun sendCode(types: Int, areacode: String, mobile: String) {
        if (StringUtils.isSpace(mobile)) {
            ToastUtil.showToast("手机号码不能为空!")
            return
        }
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
                    // Unlike the other sendCode variants, success shows a fixed message instead of
                    // the server's msg.
                    ToastUtil.showToast("发送成功")
                    mView?.time()
                }
            }
        })
    }

    fun loginYzm(areacode: String, mobile: String, yzm: String) {
        if (StringUtils.isSpace(mobile)) {
            ToastUtil.showToast("请输入手机号!")
            return
        }
        // Only areacode "86" enforces the 11-character length, as in sendCode; the code then needs
        // at least 6 characters.
        if (areacode == "86" && mobile.length != 11) {
            ToastUtil.showToast("请输入正确的手机号码")
            return
        }
        if (StringUtils.isSpace(yzm)) {
            ToastUtil.showToast("请输入验证码")
            return
        }
        if (yzm.length < 6) {
            ToastUtil.showToast("请输入正确的验证码")
            return
        }
        mView?.showLoading()
        requestData(ApiModel.getInstance().loginYzm(areacode, mobile, yzm), object : Callback<LoginBean>() {
            override fun onSuceess(data: LoginBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.msg)
                    data.data?.let { mView?.loginSuccess(it) }
                }
            }
        })
    }

}
