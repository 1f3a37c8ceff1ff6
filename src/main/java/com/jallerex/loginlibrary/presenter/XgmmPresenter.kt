/*
 * Requests a verification code for a phone number, then sends the number, code and new password to
 * ApiModel.xgPass for XgmmActivity. Checks run in a fixed order and return at the first failure
 * with a toast. Requests that pass go through requestData. The callback acts only on a
 * Constants.SUCCESS status: it calls the view's time() after a code is sent, and closes the view
 * after the password is sent.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiModel
import com.jallerex.loginlibrary.ui.XgmmActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class XgmmPresenter : BasePresenter<XgmmActivity>() {
    fun sendCode(types: Int, areacode: String, mobile: String) {
        if (StringUtils.isSpace(mobile)) {
            ToastUtil.showToast("手机号码不能为空!")
            return
        }
        // With area code 86 the number must be exactly 11 characters, so 10 digits stops here; any
        // other area code accepts any non-blank number.
        if (areacode=="86"&&mobile.length!=11){
            ToastUtil.showToast("请输入正确的手机号码")
            return
        }
        mView?.showLoading()
        requestData(ApiModel.getInstance()!!.sendCode(types, areacode, mobile), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.msg)
                    mView?.time()
                }
            }
        })
    }
    /**
     * The checks run in order (number, area-code length, code, password), so the user sees only
     * the first problem.
     */
    fun loginwjmm(areacode: String, mobile: String,yzm:String,password:String) {
        if (StringUtils.isSpace(mobile)){
            ToastUtil.showToast("请输入手机号!")
            return
        }
        if (areacode=="86"&&mobile.length!=11){
            ToastUtil.showToast("请输入正确的手机号码")
            return
        }
        // The code is checked only for being blank; there is no length minimum.
        if (StringUtils.isSpace(yzm)){
            ToastUtil.showToast("请输入验证码")
            return
        }
        if (StringUtils.isSpace(password)){
            ToastUtil.showToast("请输入密码")
            return
        }
        // The password needs at least six characters: "abc12" is rejected and "abc123" is sent.
        if (password.length < 6){
            ToastUtil.showToast("请输入正确的密码")
            return
        }
        mView?.showLoading()
        requestData(ApiModel.getInstance()!!.xgPass(areacode,mobile, yzm,password), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.msg)
                    // On success the screen closes without setting a result code.
                    mView?.finish()
                }
            }
        })
    }
}
