/*
 * Wraps a single UserInfoBean as the data field of a BaseBean subclass.
 */
package com.lorvoria.waterdispenser.bean

import com.jallerex.yunlibrary.base.BaseBean

data class UserData(
    val data: UserInfoBean
): BaseBean()
