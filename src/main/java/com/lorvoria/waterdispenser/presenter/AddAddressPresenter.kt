/*
 * Validates an address form and submits it for AddAddressActivity. addAddress checks the required
 * fields in order and stops at the first empty one with a toast. Otherwise it shows the loading
 * state and sends every field through ApiModel. On a response it toasts the server message and
 * closes the screen.
 */
package com.lorvoria.waterdispenser.presenter

import android.text.TextUtils
import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.ui.me.AddAddressActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil

class AddAddressPresenter : BasePresenter<AddAddressActivity>() {

    fun addAddress(
        name: String,
        mobile: String,
        prov: String,
        city: String,
        area: String,
        addr: String,
        isDefault: Boolean,
        addrId: Int
    ) {
        // The checks cover name, mobile, province and detail address, in that order; city and area
        // are sent as given. A failed check returns before any loading state or request.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("请输入收货人姓名")
            return
        }

        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast("请输入收货人手机号")
            return
        }

        if (TextUtils.isEmpty(prov)) {
            ToastUtil.showToast("请选择收货地址")
            return
        }

        if (TextUtils.isEmpty(addr)) {
            ToastUtil.showToast("请输入详细地址")
            return
        }

        mView?.showLoading()
        requestData(
            ApiModel.getInstance().addAddress(
                name,
                mobile,
                prov,
                city,
                area,
                addr,
                isDefault,
                addrId
            ), object : Callback<BaseBean>() {

                // The status is not checked, so any delivered response toasts msg and finishes the
                // activity.
                override fun onSuceess(data: BaseBean) {
                    ToastUtil.showToast(data.msg)
                    mView?.finish()
                }
            })
    }
}
