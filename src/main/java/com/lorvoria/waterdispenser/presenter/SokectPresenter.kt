/*
 * Fetches the latest water data for the socket service and broadcasts it rather than calling into
 * a view. When the status is successful, the reply's device_data is posted on the default
 * EventBus, and any subscriber for that type receives it.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.SocketService
import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.WaterData
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.utils.Constants
import org.greenrobot.eventbus.EventBus

class SokectPresenter : BasePresenter<SocketService>() {

    fun getWaterData() {

        requestData(
            ApiModel.getInstance().getWaterData(), object : Callback<WaterData>() {
                override fun onSuceess(data: WaterData) {
                    if (data.status == Constants.SUCCESS) {
                        // Any exception raised while reading or posting the data is only logged.
                        try {
                            EventBus.getDefault().post(data.data.device_data)
                        } catch (e: Exception) {
                            LogUtil.e(e.message)
                        }
                    }
                }
            })
    }
}
