/*
 * Loads paged SaleManDetail data for a given cid, uid and month, and deletes by deleteSaleManId,
 * reporting to SaleManDetailActivity. A successful delete shows the server message as a toast and
 * then finishes the activity rather than updating it.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.SaleManDetail
import com.lorvoria.waterdispenser.ui.business.SaleManDetailActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class SaleManDetailPresenter : BasePresenter<SaleManDetailActivity>() {

    /**
     * month is passed as a string unchanged. loadDataComplete runs on every outcome, so the
     * activity can stop refreshing even when the status check fails.
     */
    fun getSaleManDetail(cid: Int, uid: Int, month: String, mPage: Int) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().getSaleManDetail(cid,uid,month,mPage),object: Callback<SaleManDetail>(){
            override fun onSuceess(data: SaleManDetail) {
                if (data.status==Constants.SUCCESS){
                    mView?.getSaleManDetail(data.data)
                }
                mView?.loadDataComplete()
            }
            override fun onError() {
                super.onError()
                mView?.loadDataComplete()
            }
        })
    }

    /**
     * deleteSaleManId is a String, unlike the Int ids used in the other requests. No view call
     * happens unless the status equals Constants.SUCCESS.
     */
    fun deleteSaleMan(deleteSaleManId: String) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().deleteSaleMan(deleteSaleManId),object :Callback<BaseBean>(){
            override fun onSuceess(data: BaseBean) {
                if (data.status==Constants.SUCCESS){
                    ToastUtil.showToast(data.msg)
                    mView?.finish()
                }
            }

        })
    }

}
