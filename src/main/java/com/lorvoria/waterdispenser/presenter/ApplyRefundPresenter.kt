/*
 * Submits a refund request for an order with the entered reason. On a success status it toasts the
 * server message and notifies ApplyRefundActivity through applyRefundSuccess.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.ui.order.ApplyRefundActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class ApplyRefundPresenter : BasePresenter<ApplyRefundActivity>() {

    /**
     * The reason is not validated here, so an empty applyReson is sent as given. A non-success
     * status leaves the view without a callback.
     */
    fun refundCoupon(orderId: Int, applyReson: String) {
        mView?.showLoading()
        requestData(
            ApiModel.getInstance().refundCoupon(orderId, applyReson),
            object : Callback<BaseBean>() {

                override fun onSuceess(data: BaseBean) {
                    if (data.status == Constants.SUCCESS){
                        ToastUtil.showToast(data.msg)
                        mView?.applyRefundSuccess()
                    }
                }
            })
    }
}
