/*
 * Runs address-list operations for any BaseView and returns results through lambdas the caller
 * supplies, not through view methods. Each method shows the loading state and sends one ApiModel
 * request. It calls its lambda only when the response status equals Constants.SUCCESS; other
 * statuses call nothing.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.AddressListBean
import com.lorvoria.waterdispenser.bean.AddressManager
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.base.BaseView
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class AddressManagerPresenter : BasePresenter<BaseView>() {

    /**
     * The lambda receives data.data.list directly, so the caller owns the rendering and any
     * empty-list handling.
     */
    fun getAddressList(addressList: (List<AddressListBean.AddressList>) -> Unit) {
        mView?.showLoading()
        requestData(
            ApiModel.getInstance().getAddressList(),
            object : Callback<AddressManager>() {

                override fun onSuceess(data: AddressManager) {
                    if (data.status == Constants.SUCCESS) {
                        addressList(data.data.list)
                    }
                }
            })
    }

    /**
     * setSuccess runs only after the server message has been toasted, and the caller decides
     * whether to refresh.
     */
    fun setDefaultAddress(addrId: Int, setSuccess: () -> Unit) {
        mView?.showLoading()
        requestData(
            ApiModel.getInstance().setDefaultAddress(addrId),
            object : Callback<BaseBean>() {

                override fun onSuceess(data: BaseBean) {
                    if (data.status == Constants.SUCCESS) {
                        ToastUtil.showToast(data.msg)
                        setSuccess()
                    }
                }
            })
    }

    /**
     * Same flow as setDefaultAddress: on a non-success status deleteSuccess is skipped, and the
     * caller's list is left unchanged.
     */
    fun deleteAddress(addrId: Int, deleteSuccess: () -> Unit) {
        mView?.showLoading()
        requestData(
            ApiModel.getInstance().deleteAddress(addrId),
            object : Callback<BaseBean>() {

                override fun onSuceess(data: BaseBean) {
                    if (data.status == Constants.SUCCESS) {
                        ToastUtil.showToast(data.msg)
                        deleteSuccess()
                    }
                }
            })
    }
}
