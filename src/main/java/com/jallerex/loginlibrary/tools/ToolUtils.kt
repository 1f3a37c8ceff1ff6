/*
 * Attaches two input helpers to views: a watcher that shows a clear icon once an EditText's text
 * reaches a given length, and a one-minute resend countdown that disables a TextView until it ends
 * and returns the running timer so the caller can cancel it.
 */
package com.jallerex.loginlibrary.tools

import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.jallerex.yunlibrary.tools.PointLengthFilter

object ToolUtils {

    fun setDelete(
        view: EditText,
        imageView: ImageView,
        length: Int
    ) {
        // Replaces any filters already on the field, leaving PointLengthFilter as the only one.
        view.filters = arrayOf<InputFilter>(PointLengthFilter())

        view.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // With length 7, the icon appears at the seventh character and hides again at six;
                // INVISIBLE keeps the icon's layout space.
                if (s.length >= length) {
                    imageView.visibility = View.VISIBLE
                } else {
                    imageView.visibility = View.INVISIBLE
                }
            }
        })
    }

    fun setTimer(view: TextView): CountDownTimer {
        val timer = object : CountDownTimer(60 * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors the remaining time, so 45300 ms left shows 45.
                view.text = (millisUntilFinished / 1000).toString() + "s后重发"
                view.isClickable = false
            }

            override fun onFinish() {
                view.text = "重新发送"
                view.isClickable = true
            }
        }
        return timer.start()
    }

}
