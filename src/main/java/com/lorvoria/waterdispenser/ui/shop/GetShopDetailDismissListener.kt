/*
 * Closes the given AlertDialog on any click; it holds no other state and ignores the clicked view.
 */
package com.lorvoria.waterdispenser.ui.shop

import android.view.View

import androidx.appcompat.app.AlertDialog

/**
 * des : 点击关闭弹窗
 */
internal  class GetShopDetailDismissListener  (private val dialog : AlertDialog) : View.OnClickListener{
    override fun onClick(view: View?) {
        dialog.dismiss()

    }
}
