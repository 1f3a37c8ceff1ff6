/*
 * Loads one after-sales order for its detail activity by calling the general getOrderDetail
 * request with orderId.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.OrderDetailBean
import com.lorvoria.waterdispenser.ui.order.RefundListDetailActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

/**
 * 售后单列表详情
 */
class RefundListDetailPresenter : BasePresenter<RefundListDetailActivity>() {

    fun getRefundDetail(orderId:Int){
        mView?.showLoading()
        requestData(ApiModel.getInstance().getOrderDetail(orderId),object : Callback<OrderDetailBean>(){
            override fun onSuceess(data: OrderDetailBean) {
                // Only a success status passes data.data to the activity; any other response or an
                // error makes no view call here.
                if (data.status== Constants.SUCCESS){
                    mView?.getRefundDetail(data.data)
                }
            }

        })
    }

}
