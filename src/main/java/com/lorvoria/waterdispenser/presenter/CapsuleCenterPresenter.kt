/*
 * Fetches the capsule center list for CapsuleCenterFragment, filtered by two type codes, a page
 * and a month string, and hands the inner list to the fragment.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.CapsuleCenterList
import com.lorvoria.waterdispenser.fragment.CapsuleCenterFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class CapsuleCenterPresenter : BasePresenter<CapsuleCenterFragment>() {

    fun getCapsuleCenterList(type1: Int, type2: Int, p: Int, month: String) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().getCapsuleCenterList(type1, type2, p, month), object : Callback<CapsuleCenterList>() {
            override fun onSuceess(data: CapsuleCenterList) {
                if (data.status == Constants.SUCCESS) {
                    // Only data.data.list reaches the fragment; other fields of the response body
                    // are dropped here.
                    mView?.getCapsuleCenterList(data.data.list)
                }
                mView?.loadDataComplete()
            }

            override fun onError() {
                super.onError()
                // The error path repeats the success path's last step, so loading finishes either
                // way.
                mView?.loadDataComplete()
            }

        })
    }
}
