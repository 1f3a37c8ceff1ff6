/*
 * Wraps the capsule detail payload under data with BaseBean's status fields.
 */
package com.lorvoria.waterdispenser.bean

import com.jallerex.yunlibrary.base.BaseBean

data class CouponsDateail(val data: CouponsDetailBean) : BaseBean()
