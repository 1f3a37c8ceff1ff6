/*
 * Styles TextView text with spans. One indents a title's first line past a tag view, and the other
 * blurs all of the text. Both replace any existing spans.
 */
package com.jallerex.yunlibrary.utils

import android.graphics.BlurMaskFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.text.style.MaskFilterSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

object TextUtil {
    // Indents the first line of title's text by the tag's width plus 3dp, once the tag is laid out
    fun calculateTag2(tag: View, title: TextView, text: String) {
        // Waits for the pre-draw pass because tag.width is 0 before layout. The listener removes
        // itself, so the span is built only once.
        tag.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val ss = SpannableString(text)
                ss.setSpan(
                    LeadingMarginSpan.Standard(
                        (tag.width + DisplayUtil.dip2px(tag.context, 3f)),
                        0
                    ),
                    0,
                    ss.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                title.text = ss
                tag.viewTreeObserver.removeOnPreDrawListener(this)
                // Returning false cancels this frame's draw, so the title is shown only after the
                // indent is applied.
                return false
            }
        })
    }


    fun setTextFuzzy(tv: TextView) {
        val ss = SpannableString(tv.text.toString())
        val maskFilterSpan = MaskFilterSpan(BlurMaskFilter(10f, BlurMaskFilter.Blur.NORMAL))
        ss.setSpan(maskFilterSpan, 0, ss.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tv.text = ss
    }
}
