/*
 * Wraps the capsule center list under data with BaseBean's status fields.
 */
package com.lorvoria.waterdispenser.bean

import com.jallerex.yunlibrary.base.BaseBean

data class CapsuleCenterList(val data: CapsuleCenterListBean) : BaseBean()
