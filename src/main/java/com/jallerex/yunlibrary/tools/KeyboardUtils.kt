/*
 * Hides the soft keyboard of an activity's window.
 */
package com.jallerex.yunlibrary.tools

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    fun hide(activity: Activity?) {
        if (activity == null) return
        // Falls back to the decor view when nothing has focus, so hideSoftInputFromWindow always
        // gets a window token.
        val view = activity.currentFocus ?: activity.window.decorView
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
