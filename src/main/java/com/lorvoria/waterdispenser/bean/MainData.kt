/*
 * Wraps a single MainDataBean as the data field of a BaseBean subclass.
 */
package com.lorvoria.waterdispenser.bean

import com.jallerex.yunlibrary.base.BaseBean

data class MainData(
    val data: MainDataBean
): BaseBean()
