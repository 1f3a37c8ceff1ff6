/*
 * Checks a login code for the area code and mobile passed in the starting intent. initData starts
 * a 60-second countdown that blocks the resend link. The presenter is called as soon as the code
 * input reports completion. loginSuccess stores the returned user fields in SpUtils and sends an
 * ACTION_LOGIN broadcast to an explicit receiver. It then returns result 888 and closes.
 */
package com.jallerex.loginlibrary.ui

import android.content.ComponentName
import android.content.Intent
import android.os.CountDownTimer
import android.widget.TextView
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.bean.LoginBean
import com.jallerex.loginlibrary.presenter.LoginYzmPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.view.SeparatedEditText

@ClassPath(path = "login_yzm")
class LoginYzmActivity: BaseActivity<LoginYzmActivity, LoginYzmPresenter>() {
    private var areacodeInfo = ""
    private var mobileInfo = ""
    //时间计时器
    private var timer: CountDownTimer?=null
    override fun getLayout(): Int {
        return R.layout.activity_login_yzm
    }

    override fun initPresenter(): LoginYzmPresenter {
        return LoginYzmPresenter()
    }

    override fun initView() {
        // Both values come from the intent extras "areacode" and "mobile" and are reused for
        // resending and for the login call.
        areacodeInfo = intent.getStringExtra("areacode")
        mobileInfo = intent.getStringExtra("mobile")
        // Fills loginStr22 with "+", the area code, two spaces and the phone text formatted by
        // StringUtils.showPhone.
        findViewById<TextView>(R.id.mobile).text = getString(R.string.loginStr22,"+"+areacodeInfo + "  " + StringUtils.showPhone(mobileInfo))
        findViewById<SeparatedEditText>(R.id.yzmEt).setTextChangedListener(object :SeparatedEditText.TextChangedListener{
            override fun textChanged(changeText: CharSequence) {

            }

            // There is no submit button, so the login request starts from textCompleted with the
            // full entered text.
            override fun textCompleted(changeText: CharSequence) {
                mPresenter?.loginYzm(areacodeInfo,mobileInfo,changeText.toString())
            }
        })
        findViewById<TextView>(R.id.time).setOnClickListener {
            // Resends through the presenter, but only while the countdown has left the link
            // clickable.
            mPresenter?.sendCode(3,areacodeInfo,mobileInfo)
        }

    }

    override fun initData() {
        time()
    }

    /**
     * 开启验证码倒计时
     */
    fun time()
    {
        // Runs for 60000 ms and ticks every 1000 ms. For example, 42300 ms remaining shows as 42
        // after integer division.
        timer = object :CountDownTimer(60000,1000){
            override fun onFinish() {
                // When the countdown ends, the link shows the resend prompt and becomes clickable
                // again.
                findViewById<TextView>(R.id.time).text = "点击重新发送"
                findViewById<TextView>(R.id.time).isClickable = true
            }

            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.time).text = getString(R.string.loginStr23,(millisUntilFinished/1000).toString())
                // Disabled on every tick, so the link is blocked for the whole countdown.
                findViewById<TextView>(R.id.time).isClickable = false
            }

        }
        timer?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    /**
     * 提交信息成功
     */
     fun loginSuccess( data: LoginBean.DataBean){
        // Each field of the returned DataBean is saved under its Constants key.
        SpUtils.getInstance().save(Constants.USER_ID, data.user_id)
        SpUtils.getInstance().save(Constants.NICKNAME, data.nickname)
        SpUtils.getInstance().save(Constants.HEAD_PIC, data.head_pic)
        SpUtils.getInstance().save(Constants.MOBILE, data.mobile)
        SpUtils.getInstance().save(Constants.Token, data.token)
        SpUtils.getInstance().save(Constants.AREACODE, data.areacode)
        // The login flag is stored as the string "1".
        SpUtils.getInstance().save(Constants.ISLOGIN, "1")
        // A null city is stored as an empty string.
        SpUtils.getInstance().save("loginCity", if (data.city == null) "" else data.city)
        val intent = Intent(Constants.ACTION_LOGIN)
        // The explicit component limits delivery to the receiver class named by the app package
        // plus ".receiver.NotificationReceiver".
        val nfComponent = ComponentName(packageName, packageName +".receiver.NotificationReceiver")
        intent.component = nfComponent
        // If BaseApplication.context is null, no broadcast is sent, but the result and finish
        // still happen.
        BaseApplication.context?.sendBroadcast(intent)
        // Result 888 is set before finish so the starting activity receives it.
        setResult(888)
        finish()
    }
}
