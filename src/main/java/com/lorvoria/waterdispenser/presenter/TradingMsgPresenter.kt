/*
 * Serves the trading message fragment with a paged list of trading messages and with user info for
 * a user id and sid. Both calls pass data to the view only when the status is successful.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.TradingMsgBean
import com.lorvoria.waterdispenser.bean.UserData
import com.lorvoria.waterdispenser.fragment.TradingMsgFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class TradingMsgPresenter : BasePresenter<TradingMsgFragment>() {

    fun getTradingMsgList(page: Int) {

        mView?.showLoading()
        requestData(
            ApiModel.getInstance().getTradingMsgList(page),
            object : Callback<TradingMsgBean>() {
                override fun onSuceess(data: TradingMsgBean) {
                    if (data.status == Constants.SUCCESS) {
                        // Only the list inside the reply reaches the view, not the whole data
                        // object.
                        mView?.getTradingMsgList(data.data.list)
                    }
                    // This runs on every reply and in onError, so the list's loading state ends
                    // even when the status is not a success.
                    mView?.loadDataComplete()
                }

                override fun onError() {
                    super.onError()
                    mView?.loadDataComplete()
                }
            })

    }

    fun getUserInfo(userId: String, sid: String) {

        // No loading indicator is shown for this call, and failures fall to Callback's default
        // handling.
        requestData(
            ApiModel.getInstance().getUserInfo(userId, sid),
            object : Callback<UserData>() {
                override fun onSuceess(data: UserData) {
                    if (data.status == Constants.SUCCESS) {
                        mView?.getUserInfo(data.data)
                    }
                }
            })
    }
}
