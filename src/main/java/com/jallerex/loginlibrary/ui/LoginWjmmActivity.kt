/*
 * Collects an area code, mobile number, verification code and new password and hands them to
 * LoginWjmmPresenter. The area code starts as "86" and is replaced only by a value returned from
 * LoginAreaCodeActivity through onActivityResult. The "get" button asks the presenter to send a
 * code, and the "submit" button sends all four values. time() starts the countdown on the "get"
 * button and keeps the timer so onDestroy can cancel it.
 */
package com.jallerex.loginlibrary.ui

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.presenter.LoginWjmmPresenter
import com.jallerex.loginlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath

@ClassPath(path = "login_wjmm")
class LoginWjmmActivity:BaseActivity<LoginWjmmActivity,LoginWjmmPresenter>() {
    /**
     * Default area code, sent with both sendCode and loginwjmm until the picker returns another
     * value.
     */
    private var areacodeInfo = "86"
    //验证码计时器
    private var timer : CountDownTimer?=null
    override fun getLayout(): Int {
        return R.layout.activity_login_wjmm
    }

    override fun initPresenter(): LoginWjmmPresenter {
        return LoginWjmmPresenter()
    }

    override fun initView() {
        findViewById<TextView>(R.id.areaCode).setOnClickListener {
            // Opens the area-code picker with request code 666, which onActivityResult checks.
            toActivityResult(LoginAreaCodeActivity::class.java,666)
        }
        ToolUtils.setDelete(findViewById<EditText>(R.id.mobile),findViewById<ImageView>(R.id.clean),7)
        //获取验证码
        findViewById<TextView>(R.id.get).setOnClickListener {
            // The mobile text goes out untrimmed here, while the code and password are trimmed at
            // submit.
            mPresenter?.sendCode(1,areacodeInfo,findViewById<EditText>(R.id.mobile).text.toString())
        }
        //设置密码
        ToolUtils.setDelete(findViewById<EditText>(R.id.pass),findViewById<ImageView>(R.id.clean1),6)
        // Empties the mobile field by giving it a new, empty Editable.
        findViewById<ImageView>(R.id.clean).setOnClickListener {
            findViewById<EditText>(R.id.mobile).text = Editable.Factory.getInstance().newEditable("")
        }
        findViewById<ImageView>(R.id.clean1).setOnClickListener {
            findViewById<EditText>(R.id.pass).text = Editable.Factory.getInstance().newEditable("")
        }
        findViewById<TextView>(R.id.submit).setOnClickListener {
            // Sends the area code, the raw mobile text, the trimmed code from the yzm field and
            // the trimmed password.
            mPresenter?.loginwjmm(areacodeInfo,findViewById<EditText>(R.id.mobile).text.toString(),findViewById<EditText>(R.id.yzm).text.toString().trim(),findViewById<EditText>(R.id.pass).text.toString().trim())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code 666 and the result code 888 must match, so a picker closed any
        // other way leaves the area code unchanged.
        if (requestCode ==666 && resultCode == 888){
            areacodeInfo = data!!.getStringExtra("code")
            // A returned code such as "852" is shown as "+852".
            findViewById<TextView>(R.id.areaCode).text = "+"+areacodeInfo
        }
    }

    /**
     * 开启验证码倒计时
     */
    fun time(){
        // Keeps the timer returned by ToolUtils.setTimer so onDestroy can cancel it.
        timer = ToolUtils.setTimer(findViewById<TextView>(R.id.get))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from updating views of a destroyed activity.
        timer?.cancel()
    }
}
