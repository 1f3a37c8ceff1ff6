/*
 * Writes to logcat only while BaseApplication.isDebug is set; a null message is logged as "null".
 */
package com.jallerex.yunlibrary.tools

import android.util.Log
import com.jallerex.yunlibrary.base.BaseApplication

object LogUtil {
    fun e(msg: String?) = e(BaseApplication.APP_NAME, msg)

    fun e(tag: String, msg: String?) {
        if (BaseApplication.isDebug) Log.e(tag, msg ?: "null")
    }

    fun d(tag: String, msg: String) {
        if (BaseApplication.isDebug) Log.d(tag, msg)
    }
}
