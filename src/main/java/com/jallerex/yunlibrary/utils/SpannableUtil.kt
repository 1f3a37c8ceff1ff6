/*
 * Styles every occurrence of the given parts of a text. type 1: colour resource `value`;
 * 2: text size `value` sp; 4: typeface style `value` (1 = bold); 3 (second form): colour resource
 * plus a text size in sp.
 */
package com.jallerex.yunlibrary.utils

import android.content.Context
import android.content.res.Resources
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import com.jallerex.yunlibrary.base.BaseApplication

object SpannableUtil {
    fun changePartText(ctx: Context?, type: Int, value: Int, content: String, vararg parts: String): SpannableString {
        val res = res(ctx)
        // The lambda runs once per occurrence, so each range gets its own span objects; setting
        // one span object again would only move it.
        return span(content, parts) {
            // type 1 gives a colour and 2 a size; any other type, 3 included, becomes
            // StyleSpan(value).
            listOf(when (type) {
                1 -> ForegroundColorSpan(res.getColor(value))
                2 -> size(res, value.toFloat())
                else -> StyleSpan(value)
            })
        }
    }

    fun changePartText(ctx: Context?, type: Int, colorRes: Int, sizeSp: Float, content: String, vararg parts: String): SpannableString {
        val res = res(ctx)
        // type is not read here: every part gets both the colour and the size.
        return span(content, parts) { listOf(ForegroundColorSpan(res.getColor(colorRes)), size(res, sizeSp)) }
    }

    /**
     * With a null ctx, the application context's resources are used.
     */
    private fun res(ctx: Context?): Resources = (ctx ?: BaseApplication.context!!).resources

    /**
     * AbsoluteSizeSpan takes pixels, so the sp value is first scaled by the display metrics.
     */
    private fun size(res: Resources, sp: Float) =
        AbsoluteSizeSpan(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, res.displayMetrics).toInt())

    private fun span(content: String, parts: Array<out String>, spans: () -> List<Any>): SpannableString {
        val sp = SpannableString(content)
        for (part in parts) {
            // An empty part would be found again at the same index forever, so it is skipped.
            if (part.isEmpty()) continue
            var i = content.indexOf(part)
            while (i >= 0) {
                for (s in spans()) sp.setSpan(s, i, i + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The search resumes after the match, so matches never overlap: "aa" in "aaa" is
                // styled only at index 0.
                i = content.indexOf(part, i + part.length)
            }
        }
        return sp
    }
}
