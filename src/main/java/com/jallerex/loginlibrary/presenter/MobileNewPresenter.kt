/*
 * Checks a phone number and verification code, then asks the server either to send a code or to
 * move the account to a new number, and reports back to MobileNewActivity. Each method runs its
 * checks in order and stops at the first failure with a toast. When all checks pass, it shows
 * loading and passes an ApiModel request to requestData with a callback. The callback acts only
 * when the status equals Constants.SUCCESS. A successful switch stores the new area code and
 * number, sets result 888 and closes the screen.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiModel
import com.jallerex.loginlibrary.ui.MobileNewActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class MobileNewPresenter : BasePresenter<MobileNewActivity>() {
    /**
     * types is passed unchanged to ApiModel.sendCode and is not read here.
     */
    fun sendCode(types: Int, areacode: String, mobile: String) {
        if (StringUtils.isSpace(mobile)){
            ToastUtil.showToast("手机号码不能为空!")
            return
        }
        // The length rule applies only to area code 86: 86 with a 10-digit number stops here,
        // while 852 with 8 digits goes straight to the request.
        if (areacode=="86"&&mobile.length!=11){
            ToastUtil.showToast("请输入正确的手机号码")
            return
        }
        mView?.showLoading()
        requestData(ApiModel.getInstance()!!.sendCode(types, areacode, mobile), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.msg)
                    // time() runs only after a success status; any other status leaves the view
                    // untouched in this callback.
                    mView?.time()
                }
            }
        })
    }
    fun newMoblie(areacode: String, mobile: String,yzm:String) {
        if (StringUtils.isSpace(mobile)){
            ToastUtil.showToast("请输入手机号")
            return
        }
        if (areacode=="86"&&mobile.length!=11){
            ToastUtil.showToast("请输入正确的手机号码")
            return
        }
        if (StringUtils.isSpace(yzm)){
            ToastUtil.showToast("请输入验证码")
            return
        }
        // Any code of six or more characters passes: "12345" stops here, while "1234567" is sent
        // as it is.
        if (yzm.length < 6){
            ToastUtil.showToast("请输入正确的验证码")
            return
        }
        mView?.showLoading()
        requestData(ApiModel.getInstance()!!.newMoblie(areacode,mobile, yzm), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.msg)
                    // The pair is written to SpUtils before setResult and finish are called.
                    SpUtils.getInstance()!!.save(Constants.AREACODE, areacode)
                    SpUtils.getInstance()!!.save(Constants.MOBILE, mobile)
                    // result code handed back to the calling screen
                    mView?.setResult(888)
                    mView?.finish()
                }
            }
        })
    }

}
