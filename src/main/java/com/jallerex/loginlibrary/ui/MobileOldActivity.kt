/*
 * Shows the stored phone number with its area code and lets the user request a verification code
 * and submit it through MobileOldPresenter. time() starts the resend countdown on the get button.
 * Success() opens MobileNewActivity for a result. When that screen replies with 888, this one
 * passes RESULT_OK back to its own caller and closes.
 */
package com.jallerex.loginlibrary.ui

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.presenter.MobileOldPresenter
import com.jallerex.loginlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.utils.Constants
import kotlinx.android.synthetic.main.activity_mobile_old.*

@ClassPath(path = "mobile_old")
class MobileOldActivity : BaseActivity<MobileOldActivity, MobileOldPresenter>() {
    // Countdown returned by ToolUtils.setTimer. It stays null until time() runs and is kept so
    // onDestroy can cancel it.
    private var timer: CountDownTimer? = null
    private var areacodeInfo = ""
    private var mobileInfo = ""

    override fun getLayout(): Int {
        return R.layout.activity_mobile_old
    }

    override fun initPresenter(): MobileOldPresenter {
        return MobileOldPresenter()
    }

    override fun initView() {
        areacodeInfo = SpUtils.getInstance().getString(Constants.AREACODE, "")!!
        mobileInfo = SpUtils.getInstance().getString(Constants.MOBILE, "")!!

        // An empty stored area code falls back to 86, so both the label and the sendCode request
        // use +86.
        if (TextUtils.isEmpty(areacodeInfo))
            areacodeInfo = "86"

        mobile.text = "+" + areacodeInfo + "  " + StringUtils.showPhone(mobileInfo)

        get.setOnClickListener {
            mPresenter?.sendCode(1, areacodeInfo, mobileInfo)
        }

        submit.setOnClickListener {
            // Only the stored number and the trimmed code are sent here; the area code is not
            // passed.
            mPresenter?.oldMoblie(mobileInfo, yzm.text.toString().trim())
        }
    }

    //开始读秒
    fun time(){
        timer = ToolUtils.setTimer(get)
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    fun Success() {
        // 666 is the request code that onActivityResult checks for.
        toActivityResult(MobileNewActivity::class.java,666)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match, so any other result from MobileNewActivity leaves this screen
        // open.
        if (requestCode == 666 && resultCode == 888) {
            setResult(RESULT_OK)
            finish()
        }
    }
}
