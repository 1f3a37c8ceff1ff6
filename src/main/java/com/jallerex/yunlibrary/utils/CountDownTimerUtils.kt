/*
 * Resend countdown on a code button: while it runs the view is not clickable and shows the
 * seconds left; at the end it offers "重新发送" again.
 */
package com.jallerex.yunlibrary.utils

import android.os.CountDownTimer
import android.widget.TextView

class CountDownTimerUtils(private val tv: TextView, millis: Long, interval: Long) : CountDownTimer(millis, interval) {
    override fun onTick(millisUntilFinished: Long) {
        tv.isClickable = false
        tv.text = "${millisUntilFinished / 1000}s后重发"
    }

    override fun onFinish() {
        tv.text = "重新发送"
        tv.isClickable = true
    }
}
