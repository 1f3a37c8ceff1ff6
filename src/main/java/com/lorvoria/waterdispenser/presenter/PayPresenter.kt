/*
 * Starts a payment for the cashier activity. A payType of 1 asks the server for WeChat parameters
 * and passes them to PayUtil.WxPay; any other value asks for Alipay data and passes it to
 * PayUtil.zhifubao with a result listener. In both branches the returned order id goes to the
 * activity through setOrderId after the payment call starts. Nothing reaches the view unless the
 * status equals Constants.SUCCESS.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.ui.ShouyintaiActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.pay.AliPayResult
import com.jallerex.yunlibrary.pay.PayUtil
import com.jallerex.yunlibrary.pay.WinxinPayResult
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.tools.ToastUtil

class PayPresenter :BasePresenter<ShouyintaiActivity>() {

    /**
     * Every parameter except payType defaults to 0 or an empty string, so callers name only the
     * arguments they need; both branches forward the same set.
     */
    fun pay(payType: Int, addrId: Int=0, goodsId: Int=0, couponId: Int=0, itemId: String="", keyName: String="",
            orderId: Int=0, content: String="",num:Int=0) {
        mView?.showLoading()
        if (payType==1){     //微信支付
            requestData(ApiModel.getInstance().payWx(payType, addrId, goodsId, couponId, itemId, keyName, orderId, content,num),object : Callback<WinxinPayResult>(){
                override fun onSuceess(data: WinxinPayResult) {
                    if (data.status==Constants.SUCCESS){
                        PayUtil.WxPay(data.data,mView)
                        mView?.setOrderId(data.order_id)
                    }
                }
            })
        }else{
            requestData(ApiModel.getInstance().pay(payType, addrId, goodsId, couponId, itemId, keyName, orderId, content,num),object : Callback<AliPayResult>(){
                override fun onSuceess(data: AliPayResult) {
                    if (data.status==Constants.SUCCESS){
                        PayUtil.zhifubao(mView!!,data.data.pay_data,object : PayUtil.PayView {
                            // The listener decides the outcome from isSuccess alone: true calls
                            // paySuccess, false shows a failure toast.
                            override fun getRusult(isSuccess: Boolean) {
                                if (isSuccess){
                                    mView?.paySuccess()
                                }else{
                                    ToastUtil.showToast("支付失败")
                                }
                            }

                        })
                        mView?.setOrderId(data.data.order_id)
                    }
                }
            })
        }
    }


}
