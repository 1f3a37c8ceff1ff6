/*
 * Common envelope of every server answer: the status code (Constants.SUCCESS on success) and the
 * message shown when it fails. Beans add their own data by subclassing it.
 */
package com.jallerex.yunlibrary.base

import java.io.Serializable

open class BaseBean : Serializable {
    var status: Int = 0
    var msg: String? = null
}
