/*
 * Drives device binding for BindPrincipalActivity. getDeviceInfo looks up a device by its
 * identifier and passes the result to the view. bindDevice checks the name and mobile fields, then
 * sends the number, contact details, type and sid, and reports success through bindDeviceSuccess.
 */
package com.lorvoria.waterdispenser.presenter

import android.text.TextUtils
import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.Device
import com.lorvoria.waterdispenser.ui.bind.BindPrincipalActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class BindDevicePresenter : BasePresenter<BindPrincipalActivity>() {

    fun bindDevice(number:String,   userName : String, mobile: String, type: Int, sid: String) {
        // Only userName and mobile are checked; number and sid go to the server as given. An empty
        // field returns before the loading state is shown.
        if (TextUtils.isEmpty(userName)){
            ToastUtil.showToast("请输入姓名")
            return
        }

        if (TextUtils.isEmpty(mobile)){
            ToastUtil.showToast("请输入手机号")
            return
        }
        mView?.showLoading()
        requestData(
            ApiModel.getInstance().bindDevice(number, userName,mobile, type, sid), object : Callback<BaseBean>() {

                // Unlike getDeviceInfo, no server message is toasted on success.
                override fun onSuceess(data: BaseBean) {
                    if (data.status == Constants.SUCCESS) {
                        mView?.bindDeviceSuccess()
                    }
                }
            })
    }

    fun getDeviceInfo(device: String) {
        mView?.showLoading()
        requestData(
            ApiModel.getInstance().getDeviceInfo(device), object : Callback<Device>() {

                override fun onSuceess(data: Device) {
                    if (data.status == Constants.SUCCESS) {
                        ToastUtil.showToast(data.msg)
                        mView?.getDeviceInfo(data.data)
                    }
                }
            })
    }
}
