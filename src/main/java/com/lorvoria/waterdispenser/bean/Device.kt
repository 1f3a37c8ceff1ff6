/*
 * Wraps one device's info under data with BaseBean's status fields.
 */
package com.lorvoria.waterdispenser.bean

import com.jallerex.yunlibrary.base.BaseBean

data class Device(val data: DeviceInfo) : BaseBean()
