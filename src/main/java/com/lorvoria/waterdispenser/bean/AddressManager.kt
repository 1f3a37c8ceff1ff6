/*
 * Wraps the address list payload under data with BaseBean's status fields.
 */
package com.lorvoria.waterdispenser.bean

import com.jallerex.yunlibrary.base.BaseBean

data class AddressManager(val data: AddressListBean) : BaseBean()
