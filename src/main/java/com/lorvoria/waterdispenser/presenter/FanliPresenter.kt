/*
 * Fetches a page of SaleManDetail data for a given month for FanliFuzerenActivity and passes it on
 * only when status equals Constants.SUCCESS.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.SaleManDetail
import com.lorvoria.waterdispenser.ui.FanliFuzerenActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class FanliPresenter : BasePresenter<FanliFuzerenActivity>() {
    fun getFanliList(page: Int, month: String) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().getFanliList(page,month), object : Callback<SaleManDetail>() {
            override fun onSuceess(data: SaleManDetail) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getFanliList(data.data)
                }
                // Called after every response and again in onError, so the view's completion step
                // runs whatever the outcome.
                mView?.loadDataComplete()
            }

            override fun onError() {
                super.onError()
                mView?.loadDataComplete()
            }

        })
    }



}
