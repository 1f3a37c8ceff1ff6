/*
 * Wraps a single WaterDataBean as the data field of a BaseBean subclass.
 */
package com.lorvoria.waterdispenser.bean

import com.jallerex.yunlibrary.base.BaseBean

data class WaterData(
    val data: WaterDataBean
): BaseBean()
