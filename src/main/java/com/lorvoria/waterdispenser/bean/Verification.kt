/*
 * Wraps a single VerificationBean as the data field of a BaseBean subclass.
 */
package com.lorvoria.waterdispenser.bean

import com.jallerex.yunlibrary.base.BaseBean

data class Verification(
    val data: VerificationBean
): BaseBean()
