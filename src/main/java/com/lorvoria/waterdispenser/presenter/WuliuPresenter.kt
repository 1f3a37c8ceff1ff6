/*
 * Presenter that loads logistics information for one order. It shows the view's loading state,
 * requests by orderId through requestData, and passes the whole data object to the view's
 * getWuliuInfo only when the status equals Constants.SUCCESS.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.WuliuBean
import com.lorvoria.waterdispenser.ui.WuliuxiangiqngActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class WuliuPresenter :BasePresenter<WuliuxiangiqngActivity>(){

    //物流信息
    fun getWuliuInfo(orderId:Int) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().getWuliuInfo(orderId), object:Callback<WuliuBean>(){
            override fun onSuceess(t: WuliuBean) {
                if(t.status== Constants.SUCCESS){
                    mView?.getWuliuInfo(t.data)
                }
            }
        }

        )
    }

}
