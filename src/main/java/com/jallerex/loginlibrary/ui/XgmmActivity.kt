/*
 * Sets a new password for the stored phone number after verifying it by code. The area code and
 * number come from SpUtils, and the area code defaults to 86. The get button asks XgmmPresenter to
 * send a code, and time() starts the resend countdown on that button. Submit sends the area code,
 * number, code and new password to loginwjmm. onDestroy cancels any running countdown.
 */
package com.jallerex.loginlibrary.ui

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.presenter.XgmmPresenter
import com.jallerex.loginlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.utils.Constants
import kotlinx.android.synthetic.main.activity_xgmm.*

@ClassPath(path = "xgmm")
class XgmmActivity : BaseActivity<XgmmActivity, XgmmPresenter>() {
    private var timer: CountDownTimer? = null
    private var areacodeInfo = ""
    private var mobileInfo = ""

    override fun getLayout(): Int {
        return R.layout.activity_xgmm
    }

    override fun initPresenter(): XgmmPresenter {
        return XgmmPresenter()
    }

    override fun initView() {
        areacodeInfo = SpUtils.getInstance().getString(Constants.AREACODE, "")!!
        if (TextUtils.isEmpty(areacodeInfo))
            areacodeInfo = "86"

        mobileInfo = SpUtils.getInstance().getString(Constants.MOBILE, "")!!
        mobile.text = "+" + areacodeInfo + "  " + StringUtils.showPhone(mobileInfo)

        get.setOnClickListener {
            mPresenter?.sendCode(1, areacodeInfo, mobileInfo)
        }

        // ToolUtils.setDelete links the clean1 button to the pass field.
        ToolUtils.setDelete(pass,clean1,6)
        clean1.setOnClickListener {
            // Clears the password by replacing its content with a new empty Editable.
            pass.text = Editable.Factory.getInstance().newEditable("")
        }

        submit.setOnClickListener {
            // No local check runs here, so empty or short input is still sent after trimming.
            mPresenter?.loginwjmm(areacodeInfo, mobileInfo, yzm.text.toString().trim(), pass.text.toString().trim())
        }
    }

    //开始读秒
    fun time(){
        timer = ToolUtils.setTimer(get)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is null if time() never ran, hence the safe call.
        timer?.cancel()
    }
}
