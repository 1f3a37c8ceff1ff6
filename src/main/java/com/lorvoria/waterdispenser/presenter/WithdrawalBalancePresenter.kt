/*
 * Presenter for the withdrawal screen. It sends a verification code to the stored mobile number
 * and submits a withdrawal request, both through requestData with a Callback. Each call shows the
 * view's loading state first, and only a SUCCESS status reaches the view, through sendCodeSuccess
 * or withdrawalSuccess.
 */
package com.lorvoria.waterdispenser.presenter

import android.text.TextUtils
import com.lorvoria.waterdispenser.bean.WithdrawalBean
import com.lorvoria.waterdispenser.ui.balance.WithdrawalBalanceActivity
import com.jallerex.loginlibrary.api.ApiModel
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class WithdrawalBalancePresenter : BasePresenter<WithdrawalBalanceActivity>() {

    //发送验证码
    fun sendCode() {
        mView?.showLoading()
        // The code goes to the number saved under Constants.MOBILE. A missing value becomes an
        // empty string, and the request is still sent.
        requestData(ApiModel.getInstance().sendCode(3, "86", SpUtils.getInstance().getString(Constants.MOBILE,"")?:""), object:Callback<BaseBean>(){
            override fun onSuceess(t: BaseBean) {
                if(t.status == Constants.SUCCESS) {
                    ToastUtil.showToast(t.msg)
                    mView?.sendCodeSuccess()
                }
            }
        })
    }

    //提现
    fun withdrawal(account:String,money:String,code:String,phone:String,type:Int) {
        // The checks run in the order account, money, code. The first empty one shows its toast
        // and returns before any loading or request. Phone and type are passed on as given.
        if(TextUtils.isEmpty(account)) {
            ToastUtil.showToast("请填写支付宝账号")
            return
        }
        if (TextUtils.isEmpty(money)) {
            ToastUtil.showToast("请输入提现金额")
            return
        }
        if(TextUtils.isEmpty(code)){
            ToastUtil.showToast("请输入验证码")
            return
        }

        mView?.showLoading()
        // This call uses the app's own ApiModel, not the login library one that sendCode uses.
        requestData(com.lorvoria.waterdispenser.api.ApiModel.getInstance().withdrawal(account,money, code,phone,type), object:Callback<WithdrawalBean>(){
            override fun onSuceess(t: WithdrawalBean) {
                if(t.status== Constants.SUCCESS){
                    ToastUtil.showToast(t.msg)
                    mView?.withdrawalSuccess(t.data)
                }
            }
        })
    }

}
