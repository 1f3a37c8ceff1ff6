/*
 * Base popup for the app's windows. A subclass sets popLayoutId, popWidth, popHeight and
 * popBackgroundAlpha, then calls create(), which inflates the layout as the content view. show()
 * drops it down below the anchor from setPopAnchor (moved by setOffset), or centres it over the
 * activity when no anchor is set. While it shows, the activity window is set to
 * popBackgroundAlpha; dismiss() restores it.
 */
package com.jallerex.yunlibrary.view

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

open class CustomPopupWindow(val context: Activity) : PopupWindow(context) {

    var popLayoutId = 0
    var popWidth = ViewGroup.LayoutParams.WRAP_CONTENT
    var popHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    var popBackgroundAlpha = 1f

    private var anchor: View? = null
    private var offsetX = 0
    private var offsetY = 0

    fun create() {
        contentView = LayoutInflater.from(context).inflate(popLayoutId, null)
        width = popWidth
        height = popHeight
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setPopAnchor(v: View): CustomPopupWindow {
        anchor = v
        return this
    }

    fun setOffset(x: Int, y: Int): CustomPopupWindow {
        offsetX = x
        offsetY = y
        return this
    }

    fun show() {
        setWindowAlpha(popBackgroundAlpha)
        val v = anchor
        if (v != null) showAsDropDown(v, offsetX, offsetY)
        else showAtLocation(context.window.decorView, Gravity.CENTER, offsetX, offsetY)
    }

    override fun dismiss() {
        super.dismiss()
        setWindowAlpha(1f)
    }

    private fun setWindowAlpha(alpha: Float) {
        val params = context.window.attributes
        params.alpha = alpha
        context.window.attributes = params
    }
}
