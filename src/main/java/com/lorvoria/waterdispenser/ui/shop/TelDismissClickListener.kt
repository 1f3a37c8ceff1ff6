/*
 * Click listener that only dismisses the dialog it was given, with no other effect.
 */
package com.lorvoria.waterdispenser.ui.shop

import android.view.View

import androidx.appcompat.app.AlertDialog

internal class TelDismissClickListener(private val showDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        showDialog.dismiss()
    }
}
