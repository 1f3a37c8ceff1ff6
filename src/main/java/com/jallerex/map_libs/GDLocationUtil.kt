/*
 * Wraps the AMap location client: setLocationOptions sets the report interval (ms, used when > 0),
 * whether to locate once only, and whether the fix carries the address (city); fixes go to the
 * listener from startLocation until destroy.
 */
package com.jallerex.map_libs

import android.content.Context
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener

class GDLocationUtil(ctx: Context?) {
    private val client = AMapLocationClient(ctx)

    fun setLocationOptions(interval: Int, onceLocation: Boolean, needAddress: Boolean) {
        val option = AMapLocationClientOption()
        if (interval > 0) option.setInterval(interval.toLong())
        option.setOnceLocation(onceLocation)
        option.setNeedAddress(needAddress)
        client.setLocationOption(option)
    }

    fun setLocationListener(l: AMapLocationListener) {
        client.setLocationListener(l)
    }

    fun startLocation() {
        client.startLocation()
    }

    fun destroy() {
        client.stopLocation()
        client.onDestroy()
    }
}
