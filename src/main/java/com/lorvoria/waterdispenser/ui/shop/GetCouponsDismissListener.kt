/*
 * Closes the coupon-claim AlertDialog passed in at construction when its bound view is tapped.
 */
package com.lorvoria.waterdispenser.ui.shop

import android.view.View

import androidx.appcompat.app.AlertDialog

/**
 * des : 领取胶囊弹窗，点击关闭
 */
internal class GetCouponsDismissListener(private val dialog : AlertDialog) : View.OnClickListener{
    override fun onClick(view: View?) {
        dialog.dismiss()

    }
}
