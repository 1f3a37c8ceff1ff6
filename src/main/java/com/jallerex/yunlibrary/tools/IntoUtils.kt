/*
 * Fills the agreement line of the login screens and of the first-run rule dialog, with
 * 《用户协议》 and 《隐私政策》 as links that open the agreement pages in WebviewActivity.
 */
package com.jallerex.yunlibrary.tools

import android.app.Activity
import android.widget.TextView
import com.jallerex.jinlipin.setAgreementClick
import com.jallerex.yunlibrary.utils.Constants

object IntoUtils {
    fun intoRule(activity: Activity, tv: TextView) {
        tv.setAgreementClick(
            "请您阅读并同意《用户协议》和《隐私政策》",
            arrayOf("《用户协议》", "《隐私政策》"),
            listOf(Constants.USER_AGREEMENT, Constants.PLATFORM_AGREEMENT)
        )
    }
}
