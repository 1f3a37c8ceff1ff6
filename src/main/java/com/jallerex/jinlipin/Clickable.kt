/*
 * A click span that passes clicks to a wrapped listener and draws its text in a given color with
 * no underline.
 */
package com.jallerex.jinlipin

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.jallerex.yunlibrary.base.BaseApplication

class Clickable : ClickableSpan, View.OnClickListener {


    val color: Int
    private val mListener: View.OnClickListener

    constructor(mListener: View.OnClickListener, color: Int) : super() {
        this.mListener = mListener
        this.color = color
    }

    override fun onClick(v: View) {
        mListener.onClick(v)
    }

    override fun updateDrawState(ds: TextPaint) {
        // color is a resource id that is resolved through BaseApplication.context, which must be
        // non-null here or !! throws.
        ds.color = BaseApplication.context!!.resources.getColor(color)
        ds.isUnderlineText = false
    }


}
