/*
 * Backs AddSalesmanActivity with two server calls. One is a paged search for salesmen by mobile
 * number, whose list goes to the view. The other, addSaleMan below, is an add-by-mobile request
 * whose success message is toasted.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.SearchSaleMan
import com.lorvoria.waterdispenser.ui.business.AddSalesmanActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class AddSalesmanPresenter : BasePresenter<AddSalesmanActivity>() {

    @Synchronized
    fun searchSaleMan(mobile: String, page: Int) {
        requestData(
            ApiModel.getInstance().searchSaleMan(mobile, page),
            object : Callback<SearchSaleMan>() {

                override fun onSuceess(data: SearchSaleMan) {
                    if (data.status == Constants.SUCCESS) {
                        mView?.getSaleManList(data.data.list)
                    }

                }
            })
    }
}

/**
 * The add-by-mobile request, on any presenter so that PhoneInvitationActivity sends its numbers the
 * same way.
 */
fun BasePresenter<*>.addSaleMan(mobile: String) {
    mView?.showLoading()
    requestData(
        ApiModel.getInstance().addSaleMan(mobile),
        object : Callback<BaseBean>() {

            // Only a success status produces a toast; the view is neither notified nor closed
            // either way.
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS)
                    ToastUtil.showToast(data.msg)

            }
        })
}
