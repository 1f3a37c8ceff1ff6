/*
 * Handles one order for the order detail activity: loading its detail, cancelling it with a
 * reason, and confirming it. Each call shows loading and acts only on a success status. Cancel
 * reports through cancelOrderSuccess, while confirm finishes the activity.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.OrderDetailBean
import com.lorvoria.waterdispenser.ui.DingdanxiangiqngActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class OrderDetailPresenter : BasePresenter<DingdanxiangiqngActivity>(){



    fun getOrderDetail(orderId: Int){
        mView?.showLoading()
        requestData(ApiModel.getInstance().getOrderDetail(orderId),object : Callback<OrderDetailBean>(){
            override fun onSuceess(data: OrderDetailBean) {
                if(data.status == Constants.SUCCESS){
                    // The full detail object goes to the view. On a non-success status the
                    // activity receives no data.
                    mView?.getOrderDetail(data.data)
                }
            }
        })
    }


    /**
     * cancelContent is sent as given, including empty text, because there is no input check here
     * as there is in addFeedback.
     */
    fun cancelOrder(orderId: Int,cancelContent: String){
        mView?.showLoading()
        requestData(ApiModel.getInstance().cancelOrder(orderId,cancelContent),object : Callback<BaseBean>(){
            override fun onSuceess(data: BaseBean) {
                if(data.status == Constants.SUCCESS){
                    ToastUtil.showToast(data.msg)
                    mView?.cancelOrderSuccess()
                }
            }
        })
    }


    /**
     * On success the server message is toasted before the activity finishes. On a failure the
     * screen stays open and no callback runs.
     */
    fun confirmOrder(orderId: Int){
        mView?.showLoading()
        requestData(ApiModel.getInstance().confirmOrder(orderId),object : Callback<BaseBean>(){
            override fun onSuceess(data: BaseBean) {
                if(data.status == Constants.SUCCESS){
                    ToastUtil.showToast(data.msg)
                    mView?.finish()
                }
            }
        })
    }


}
