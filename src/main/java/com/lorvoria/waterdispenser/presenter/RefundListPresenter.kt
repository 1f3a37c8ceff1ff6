/*
 * Feeds the after-sales list activity using the same getOrderList and deleteOrder requests as
 * OrderListPresenter; the only difference is the view type they report to.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.Order
import com.lorvoria.waterdispenser.ui.order.RefundListActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

/**
 * 售后单列表
 */
class RefundListPresenter : BasePresenter<RefundListActivity>() {

    /**
     * typeid and mPage go to the request unchanged. loadDataComplete is called after success, a
     * non-success status and an error alike, so the activity's loading state always ends.
     */
    fun getOrderList(typeid:Int,mPage:Int){
        mView?.showLoading()
        requestData(ApiModel.getInstance().getOrderList(typeid,mPage),object: Callback<Order>(){
            override fun onSuceess(data: Order) {
                if (data.status== Constants.SUCCESS){
                    mView?.getOrderList(data.data)
                }
                mView?.loadDataComplete()
            }
            override fun onError() {
                super.onError()
                mView?.loadDataComplete()
            }
        })
    }

    fun deleteOrder(orderId:Int){
        mView?.showLoading()
        requestData(ApiModel.getInstance().deleteOrder(orderId),object :Callback<BaseBean>(){
            override fun onSuceess(data: BaseBean) {
                // Only on success is the server message shown as a toast and deleteOrderSuccess
                // called; otherwise the activity gets no call.
                if (data.status==Constants.SUCCESS){
                    ToastUtil.showToast(data.msg)
                    mView?.deleteOrderSuccess()
                }
            }
        })
    }
}
