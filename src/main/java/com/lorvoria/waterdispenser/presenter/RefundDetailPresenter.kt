/*
 * Validates and submits a refund request for the refund detail activity, then closes the activity
 * with result code 100 once the server reports success.
 */
package com.lorvoria.waterdispenser.presenter

import android.text.TextUtils

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.ui.order.RefundDetailActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class RefundDetailPresenter : BasePresenter<RefundDetailActivity>() {

    fun refund(refundType: Int, refund_number: String="", refund_contents: String="",
               refund_content: String, img: List<String>, orderId: Int) {
        // A refundType of 1 needs a chosen reason in refund_contents; any other type needs
        // refund_number instead. If the required value is missing, a toast is shown and the method
        // returns before showLoading, so no request is sent.
        if (refundType==1){
            if (TextUtils.isEmpty(refund_contents)){
                ToastUtil.showToast("请选择退款原因")
                return
            }
        }else{
            if (TextUtils.isEmpty(refund_number)){
                ToastUtil.showToast("请填写退款单号")
                return
            }
        }
        mView?.showLoading()
        requestData(ApiModel.getInstance().refund(refundType, refund_number, refund_contents, refund_content, img, orderId),object: Callback<BaseBean>(){
            override fun onSuceess(data: BaseBean) {
                if (data.status==Constants.SUCCESS){
                    ToastUtil.showToast(data.msg)
                    // Setting result code 100 before finish means the caller receives that code
                    // when the activity closes.
                    mView?.setResult(100)
                    mView?.finish()
                }
            }
        })

    }

}
