/*
 * The one loading dialog the base screens share: a spinner with an optional message on a dark
 * rounded panel, built in code. showSuccinctProgress replaces any dialog still open, isShowing
 * tells whether it is up, and dismiss closes it.
 */
package com.jallerex.yunlibrary.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

object SuccinctProgress {

    private var dialog: Dialog? = null

    fun showSuccinctProgress(context: Context, message: String?) {
        dismiss()
        val density = context.resources.displayMetrics.density
        val pad = (20 * density).toInt()
        val panel = LinearLayout(context)
        panel.orientation = LinearLayout.VERTICAL
        panel.gravity = Gravity.CENTER
        panel.setPadding(pad, pad, pad, pad)
        panel.background = GradientDrawable().apply {
            setColor(Color.parseColor("#CC000000"))
            cornerRadius = 8 * density
        }
        panel.addView(ProgressBar(context))
        if (!TextUtils.isEmpty(message)) {
            val tv = TextView(context)
            tv.text = message
            tv.setTextColor(Color.WHITE)
            tv.textSize = 14f
            tv.setPadding(0, pad / 2, 0, 0)
            panel.addView(tv)
        }
        val d = Dialog(context)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        d.setContentView(panel)
        d.setCanceledOnTouchOutside(false)
        d.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d.show()
        dialog = d
    }

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun dismiss() {
        dialog?.let { if (it.isShowing) it.dismiss() }
        dialog = null
    }
}
