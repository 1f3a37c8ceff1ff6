/*
 * Wraps a single SearchSaleManBean as the data field of a BaseBean subclass.
 */
package com.lorvoria.waterdispenser.bean

import com.jallerex.yunlibrary.base.BaseBean

data class SearchSaleMan(
    val data: SearchSaleManBean
): BaseBean()
