/*
 * Drives the order-list fragment: each action shows loading, sends one request from ApiModel
 * through the inherited requestData, and calls back into the fragment when the response status
 * equals Constants.SUCCESS. The list request always ends by calling loadDataComplete, whether the
 * response succeeds, returns another status or errors. The cancel, delete and confirm actions
 * report back only when the status matches; otherwise they make no view call.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.Order
import com.lorvoria.waterdispenser.fragment.MyOrderListFragment
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class OrderListPresenter : BasePresenter<MyOrderListFragment>() {

    /**
     * typeid and mPage are forwarded to the request unchanged, so the caller tracks paging; only
     * data.data reaches the fragment.
     */
    fun getOrderList(typeid:Int,mPage:Int){
        mView?.showLoading()
        requestData(ApiModel.getInstance().getOrderList(typeid,mPage),object: Callback<Order>(){
            override fun onSuceess(data: Order) {
                if (data.status== Constants.SUCCESS){
                    mView?.getOrderList(data.data)
                }
                // This call sits outside the status check, so the fragment leaves its loading
                // state even when the server answers with a non-success status.
                mView?.loadDataComplete()
            }
            override fun onError() {
                super.onError()
                mView?.loadDataComplete()
            }
        })
    }

    fun cancelOrder(orderId:Int,cancelContent:String){
        mView?.showLoading()
        requestData(ApiModel.getInstance().cancelOrder(orderId,cancelContent),object : Callback<BaseBean>(){
            override fun onSuceess(data: BaseBean) {
                if (data.status==Constants.SUCCESS){
                    ToastUtil.showToast(data.msg)
                    mView?.cancelOrderSuccess()
                }
            }

        })
    }

    fun deleteOrder(orderId:Int){
        mView?.showLoading()
        requestData(ApiModel.getInstance().deleteOrder(orderId),object :Callback<BaseBean>(){
            override fun onSuceess(data: BaseBean) {
                if (data.status==Constants.SUCCESS){
                    ToastUtil.showToast(data.msg)
                    mView?.deleteOrderSuccess()
                }
            }
        })
    }

    fun confirmOrder(orderId: Int){
        mView?.showLoading()
        requestData(ApiModel.getInstance().confirmOrder(orderId),object :Callback<BaseBean>(){
            override fun onSuceess(data: BaseBean) {
                if (data.status==Constants.SUCCESS){
                    ToastUtil.showToast(data.msg)
                    mView?.confirmOrderSuccess()
                }
            }
        })
    }

}
