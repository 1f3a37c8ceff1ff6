/*
 * Dismisses the detail dialog it was built with whenever the bound view is clicked, ignoring the
 * view.
 */
package com.lorvoria.waterdispenser.ui.shop

import android.view.View

import androidx.appcompat.app.AlertDialog

/**
 * des : 商品详情弹窗，点击关闭
 */
 internal class GetShopDetailErrorDismissListener(private val dialog : AlertDialog) : View.OnClickListener{
    override fun onClick(view: View?) {
        dialog.dismiss()
    }

}
