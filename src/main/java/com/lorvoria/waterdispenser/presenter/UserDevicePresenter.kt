/*
 * Manages the user's bound devices for the device list screen: loading the list, unregistering the
 * current device, and switching to another device by sid. Loading the list also rewrites the
 * stored device fields for the entry whose sid matches the saved one, which is how a switch
 * reaches the rest of the app.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.DeviceList
import com.lorvoria.waterdispenser.bean.SocketState
import com.lorvoria.waterdispenser.ui.me.UserDeviceListActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants
import org.greenrobot.eventbus.EventBus

class UserDevicePresenter : BasePresenter<UserDeviceListActivity>() {

    /**
     * isChange defaults to true, which posts Constants.ACTION_LOGIN and SocketState.REFRESH for
     * each matching entry. Passing false updates the stored fields without those events.
     */
    fun getUserDeviceList(isChange: Boolean = true) {

        mView?.showLoading()

        requestData(
            ApiModel.getInstance().getUserDeviceList(),
            object : Callback<DeviceList>() {
                override fun onSuceess(data: DeviceList) {
                    if (data.status == Constants.SUCCESS) {

                        for (bean in data.data.list) {
                            // The server's sid is compared as text with the saved "sid" string,
                            // which falls back to empty when none is saved; for example, sid 12
                            // matches a stored "12". Only a matching entry writes deviceNum,
                            // loginCity, user_type and cate_id.
                            if (bean.sid.toString() == (SpUtils.getInstance()
                                    .getString("sid", "") ?: "")
                            ) {
                                SpUtils.getInstance().save("deviceNum", bean.deviceid)
                                SpUtils.getInstance().save("loginCity", bean.city)
                                SpUtils.getInstance().save("user_type", bean.user_type)
                                SpUtils.getInstance().save("cate_id", bean.cate_id)
                                if (isChange) {
                                    EventBus.getDefault().post(Constants.ACTION_LOGIN)
                                    EventBus.getDefault().post(SocketState.REFRESH)
                                }
                            }
                        }
                        // The whole list reaches the view whether or not any entry matched.
                        mView?.getUserDeviceList(data.data)
                    }
                }
            })
    }

    fun unRegisterDevice() {
        mView?.showLoading()
        requestData(
            ApiModel.getInstance().unRegisterDevice(),
            object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (data.status == Constants.SUCCESS) {
                        ToastUtil.showToast(data.msg)
                        mView?.unRegisterSuccess()
                    }
                }
            })
    }

    fun changeDevice(sid: Int, city: String, userType: Int, cateId: Int) {
        mView?.showLoading()
        requestData(
            ApiModel.getInstance().changeDevice(sid),
            object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (data.status == Constants.SUCCESS) {
                        ToastUtil.showToast(data.msg)
                        // Only sid is sent to the server; city, user type and category are handed
                        // back to the view unchanged.
                        mView?.changeDeviceSuccess(sid, city, userType, cateId)

                    }
                }
            })
    }
}
