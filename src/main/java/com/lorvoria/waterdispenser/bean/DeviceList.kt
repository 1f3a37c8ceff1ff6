/*
 * Wraps a UserListBean under data; two endpoints return this type.
 */
package com.lorvoria.waterdispenser.bean

import com.jallerex.yunlibrary.base.BaseBean

data class DeviceList(val data: UserListBean) : BaseBean()
