/*
 * Sends a code to the current number and submits the code the user enters, reporting results to
 * MobileOldActivity. Both methods check their input and return early with a toast. When the checks
 * pass, they show loading and send an ApiModel request through requestData. The callbacks act only
 * on a Constants.SUCCESS status.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiModel
import com.jallerex.loginlibrary.ui.MobileOldActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class MobileOldPresenter : BasePresenter<MobileOldActivity>() {
    fun sendCode(types: Int, areacode: String, mobile: String) {
        if (StringUtils.isSpace(mobile)){
            ToastUtil.showToast("手机号码不能为空!")
            return
        }
        // Only numbers with area code 86 must be exactly 11 characters; other area codes skip the
        // length check.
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
     * mobile is not checked here and goes to ApiModel.oldMoblie as given; only yzm is checked, and
     * it needs at least six characters.
     */
    fun oldMoblie(mobile: String,yzm:String) {
        if (StringUtils.isSpace(yzm)){
            ToastUtil.showToast("请输入验证码")
            return
        }
        if (yzm.length < 6){
            ToastUtil.showToast("请输入正确的验证码")
            return
        }
        mView?.showLoading()
        requestData(ApiModel.getInstance()!!.oldMoblie(mobile, yzm), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.msg)
                    // Success() is reached only after a success status; nothing is stored locally
                    // here.
                    mView?.Success()
                }
            }
        })
    }

}
