/*
 * Full-screen popup that collects free text. Cancel only dismisses it, while commit hands the
 * entered text to the listener from setOnCommitClickListener and then dismisses. The click
 * handlers are wired after create() because they look up views through contentView.
 */
package com.lorvoria.waterdispenser.window

import android.app.Activity
import android.text.TextUtils
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.lorvoria.waterdispenser.R
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.view.CustomPopupWindow

class BaoxiuDialog(activity: Activity) : CustomPopupWindow(activity) {

    init {
        popLayoutId= R.layout.dialog_center_baoxiu
        popHeight= RelativeLayout.LayoutParams.MATCH_PARENT
        popWidth= RelativeLayout.LayoutParams.MATCH_PARENT
        popBackgroundAlpha=1f
        create()
        initView()
    }

    private fun initView() {
        contentView.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        contentView.findViewById<TextView>(R.id.tvCommit).setOnClickListener {
            val s = contentView.findViewById<EditText>(R.id.edContent).text.toString()
            // Empty input shows a toast and keeps the popup open, so the callback only ever
            // receives non-empty text.
            if(TextUtils.isEmpty(s)){
                ToastUtil.showToast("请填写报修原因")
            }else{
                onCommitClick?.invoke(s)
                dismiss()
            }
        }
    }

    /**
     * Stays null until a listener is set, and committing without one still dismisses the popup.
     */
    private var onCommitClick : ((String)->Unit)?=null
    fun setOnCommitClickListener(onCommitClick : ((String)->Unit)){
        this.onCommitClick = onCommitClick
    }

}
