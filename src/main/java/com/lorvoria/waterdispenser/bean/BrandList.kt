/*
 * Wraps the brand shop payload under data with BaseBean's status fields.
 */
package com.lorvoria.waterdispenser.bean

import com.jallerex.yunlibrary.base.BaseBean

data class BrandList(val data: BrandListBean) : BaseBean()
