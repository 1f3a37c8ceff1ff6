/*
 * Normalizes device data before display. For an offline device it sets every reading to -1,
 * hot_tmp to empty and user_type to a dash.
 */
package com.lorvoria.waterdispenser.util

import android.text.TextUtils

import com.lorvoria.waterdispenser.bean.WaterDataBean
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.SpUtils

object WaterDataInfo {
    fun getWaterData(data: WaterDataBean.DeviceData): WaterDataBean.DeviceData {
        when {
            // Mutates and returns the same object, and online devices pass through unchanged.
            data.online == 0 -> {//离线的数据处理
                data.fault_state = -1
                data.filter_state = -1
                data.flush_state = -1
                data.make_state = -1
                data.src_state = -1
                data.hot_tmp = ""
                data.rest_time = -1
                data.rawtds = -1
                data.rawtds = -1
                data.puritytds = -1
                data.signals = -1
                data.user_type = "-"
                val sid = SpUtils.getInstance().getString("sid", "0")?:"0"
                LogUtil.e("---------$sid")
                // online becomes -1 when the stored sid is missing, empty or "0", which sets that
                // case apart from plain offline (0).
                if (sid == "0" || TextUtils.isEmpty(sid)) data.online = -1
            }
        }
        return data
    }
}
