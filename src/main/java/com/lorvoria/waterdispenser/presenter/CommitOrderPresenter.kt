/*
 * Submits an order and starts payment for CommitOrderActivity, choosing the Alipay or the WeChat
 * request by pay type. After a successful submission, the payment payload goes to PayUtil and the
 * returned order id goes to the view.
 */
package com.lorvoria.waterdispenser.presenter

import android.text.TextUtils

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.ui.shop.CommitOrderActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.pay.AliPayResult
import com.jallerex.yunlibrary.pay.PayUtil
import com.jallerex.yunlibrary.pay.WinxinPayResult
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class CommitOrderPresenter : BasePresenter<CommitOrderActivity>(){
    fun commitOrder(pay_type: Int, goods_id: Int, num: Int, mobile: String, coupon_id: Int, order_id: Int) {
        // An empty or null mobile shows a toast and returns before showLoading, so no request is
        // sent.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast("请填写联系人手机号")
            return
        }
        mView?.showLoading()
        // Only pay_type 2 takes the Alipay route; every other value goes to commitOrderWx.
        if (pay_type == 2) {
            //调用支付宝接口
            requestData(ApiModel.getInstance().commitOrder(pay_type, goods_id, num, mobile, coupon_id, order_id), object : Callback<AliPayResult>() {
                override fun onSuceess(data: AliPayResult) {
                    if (data.status == Constants.SUCCESS) {
                        // mView!! throws if the view is null when the response arrives. The result
                        // listener forwards only a successful payment, to paySuccess.
                        PayUtil.zhifubao(mView!!, data.data.pay_data, object : PayUtil.PayView {
                            override fun getRusult(isZhiFuSuccess: Boolean) {
                                if (isZhiFuSuccess) {
                                    mView?.paySuccess()
                                }
                            }
                        })
                        // The order id is set right after payment starts, without waiting for the
                        // payment result.
                        mView?.setOrderId(data.data.order_id)
                    }
                }

            })
        } else {
            //调用微信接口
            requestData(ApiModel.getInstance().commitOrderWx(pay_type, goods_id, num, mobile, coupon_id, order_id), object : Callback<WinxinPayResult>() {
                override fun onSuceess(data: WinxinPayResult) {
                    if(data.status == Constants.SUCCESS){
                        //调用微信接口
                        PayUtil.WxPay(data.data , mView!!)
                        // Unlike the Alipay branch, the WeChat response carries order_id at its
                        // top level, not inside data.
                        mView?.setOrderId(data.order_id)
                    }
                }

            })
        }
    }
}
