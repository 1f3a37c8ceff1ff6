/*
 * Input filter that keeps at most two digits after a decimal point.
 */
package com.jallerex.yunlibrary.tools

import android.text.InputFilter
import android.text.Spanned

class PointLengthFilter : InputFilter {
    private val decimalDigits = 2

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        val point = result.indexOf('.')
        // null keeps the typed text; "" drops it.
        return if (point >= 0 && result.length - point - 1 > decimalDigits) "" else null
    }
}
