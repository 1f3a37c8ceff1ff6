/*
 * Wraps the card order list under data with BaseBean's status fields.
 */
package com.lorvoria.waterdispenser.bean

import com.jallerex.yunlibrary.base.BaseBean

data class CouponOrder(val data: CouponOrderListBean) : BaseBean()
