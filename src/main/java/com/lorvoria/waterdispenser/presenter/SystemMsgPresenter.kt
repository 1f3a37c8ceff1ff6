/*
 * Loads one page of system messages for its fragment; the page number goes straight into the API
 * call.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.SystemMsgBean
import com.lorvoria.waterdispenser.fragment.SystemMsgFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class SystemMsgPresenter : BasePresenter<SystemMsgFragment>() {

    fun getSystemMsg(mPage: Int) {

        mView?.showLoading()

        requestData(
            ApiModel.getInstance().getSystemMsg(mPage), object : Callback<SystemMsgBean>() {
                override fun onSuceess(data: SystemMsgBean) {
                    if (data.status == Constants.SUCCESS) {
                        mView?.getSystemMsg(data.data)
                    }
                    // loadDataComplete runs after every reply, whatever its status, and also in
                    // onError, so the fragment's loading or refresh state ends on each of these
                    // paths.
                    mView?.loadDataComplete()
                }

                override fun onError() {
                    // The base error handling runs before the view is told.
                    super.onError()
                    mView?.loadDataComplete()
                }
            })
    }
}
