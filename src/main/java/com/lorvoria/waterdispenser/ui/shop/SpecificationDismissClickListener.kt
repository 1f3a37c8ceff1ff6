/*
 * Click listener that only dismisses the dialog it was constructed with, nothing more.
 */
package com.lorvoria.waterdispenser.ui.shop

import android.view.View

import androidx.appcompat.app.AlertDialog

internal class SpecificationDismissClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
