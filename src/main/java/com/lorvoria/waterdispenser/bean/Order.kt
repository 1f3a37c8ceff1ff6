/*
 * Wraps a single OrderListBean as the data field of a BaseBean subclass.
 */
package com.lorvoria.waterdispenser.bean

import com.jallerex.yunlibrary.base.BaseBean

data class Order(
   val data: OrderListBean
): BaseBean()
