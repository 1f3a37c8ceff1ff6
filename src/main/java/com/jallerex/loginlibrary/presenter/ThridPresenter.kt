/*
 * Fetches binding data and sends bind and unbind requests keyed by a type string, reporting to
 * ThridActivity. None of the methods check their input. Each shows loading, sends an ApiModel
 * request through requestData and, on a Constants.SUCCESS status, passes the payload or the type
 * string back to the view.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiModel
import com.jallerex.loginlibrary.bean.ThridBean
import com.jallerex.loginlibrary.ui.ThridActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class ThridPresenter : BasePresenter<ThridActivity>() {
    fun bdShow() {
        mView?.showLoading()
        requestData(ApiModel.getInstance()!!.bdShow(), object : Callback<ThridBean>() {
            override fun onSuceess(data: ThridBean) {
                if (data.status == Constants.SUCCESS) {
                    val dataBean = data.data
                    // When the payload is null, showSuccess is skipped even on a success status,
                    // so the view gets no result call.
                    if (dataBean != null) {
                        mView?.showSuccess(dataBean)
                    }
                }
            }
        })
    }
    fun unBd(type:String) {
        mView?.showLoading()
        requestData(ApiModel.getInstance()!!.unBd(type), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.msg)
                    // unSuccess receives the same type string that was sent, so the view can tell
                    // which binding the reply is about.
                    mView?.unSuccess(type)
                }
            }
        })
    }
    fun bd(type:String, openid:String, unionid:String) {
        mView?.showLoading()
        // openid and unionid are forwarded as given; blank values are not rejected here.
        requestData(ApiModel.getInstance()!!.bd(type, openid, unionid), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.msg)
                    mView?.bdSuccess(type)
                }
            }
        })
    }

}
