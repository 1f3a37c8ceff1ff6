/*
 * Loads the paged salesman list and deletes a salesman for BusinessManagerActivity. Each call
 * shows loading, sends its request through the base presenter's requestData, and hands results
 * back to the view through a Callback.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.SaleManList
import com.lorvoria.waterdispenser.ui.business.BusinessManagerActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class BusinessManagerPresenter : BasePresenter<BusinessManagerActivity>(){
    /**
     * mPage is passed unchanged to the API. The view receives data only when status equals
     * Constants.SUCCESS.
     */
    fun getSaleManList(mPage: Int) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().getSaleManList(mPage), object : Callback<SaleManList>() {
            override fun onSuceess(data: SaleManList) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getSaleManList(data.data)
                }
                // Runs after any successful response, whatever its status, and onError does the
                // same, so the view's completion step is reached on both paths.
                mView?.loadDataComplete()
            }

            override fun onError() {
                super.onError()
                mView?.loadDataComplete()
            }

        })
    }

    fun deleteSaleMan(deleteSaleManId: String) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().deleteSaleMan(deleteSaleManId), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.deleteSuccess()
                }
            }

        })
    }
}
