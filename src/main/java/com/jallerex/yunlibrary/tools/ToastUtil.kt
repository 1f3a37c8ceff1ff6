/*
 * Shows a short toast with the application context. Calls from a worker thread are posted to the
 * main looper; blank messages show nothing.
 */
package com.jallerex.yunlibrary.tools

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.jallerex.yunlibrary.base.BaseApplication

object ToastUtil {
    fun showToast(msg: String?) {
        if (StringUtils.isSpace(msg)) return
        val show = Runnable { Toast.makeText(BaseApplication.context, msg, Toast.LENGTH_SHORT).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else Handler(Looper.getMainLooper()).post(show)
    }
}
