/*
 * Wraps a single SaleManDetailBean as the data field of a BaseBean subclass.
 */
package com.lorvoria.waterdispenser.bean

import com.jallerex.yunlibrary.base.BaseBean

data class SaleManDetail(
    val data: SaleManDetailBean
): BaseBean()
