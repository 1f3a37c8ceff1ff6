/*
 * Wraps a single SaleManListBean as the data field of a BaseBean subclass.
 */
package com.lorvoria.waterdispenser.bean

import com.jallerex.yunlibrary.base.BaseBean

data class SaleManList(
    val data: SaleManListBean
): BaseBean()
