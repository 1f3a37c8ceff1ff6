/*
 * Drives the salesman verification screen. It loads a page of verification entries and submits an
 * audit decision for one entry, identified by pid, with a status.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.Verification
import com.lorvoria.waterdispenser.ui.business.VerifySaleManActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class VerifySaleManPresenter : BasePresenter<VerifySaleManActivity>() {

    fun verifySaleMan(mPage: Int) {

        mView?.showLoading()

        requestData(
            ApiModel.getInstance().verifySaleMan(mPage),
            object : Callback<Verification>() {
                override fun onSuceess(data: Verification) {
                    if (data.status == Constants.SUCCESS) {
                        // Only the list inside the reply goes to the view.
                        mView?.getVerifySaleMainList(data.data.list)
                    }
                    // This runs on every reply and in onError, so the list's loading state ends
                    // whatever the outcome.
                    mView?.loadDataComplete()
                }

                override fun onError() {
                    super.onError()
                    mView?.loadDataComplete()
                }
            })
    }

    fun auditSaleMan(pid: Int, status: Int) {

        mView?.showLoading()

        // The status argument is sent as given. The view's auditSussess runs only after the server
        // reports success, and only after the message has been toasted.
        requestData(
            ApiModel.getInstance().auditSaleMan(pid, status),
            object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (data.status == Constants.SUCCESS) {
                        ToastUtil.showToast(data.msg)
                        mView?.auditSussess()
                    }
                }
            })
    }
}
