/*
 * Collects an area code, a new mobile number and a verification code, and sends them to
 * MobileNewPresenter. The area code starts empty and is set only from the LoginAreaCodeActivity
 * result. The "get" button requests a code, and time() starts the countdown on that button. The
 * "submit" button calls newMoblie.
 */
package com.jallerex.loginlibrary.ui

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.presenter.MobileNewPresenter
import com.jallerex.loginlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath

@ClassPath(path = "mobile_new")
class MobileNewActivity:BaseActivity<MobileNewActivity,MobileNewPresenter>() {
    /**
     * This starts empty, unlike the "86" default on the forgot-password screen, so a request made
     * before choosing a code carries an empty area code.
     */
    private var areacodeInfo = ""
    //验证码计时器
    private var timer : CountDownTimer?=null
    override fun getLayout(): Int {
        return R.layout.activity_mobile_new
    }

    override fun initPresenter(): MobileNewPresenter {
        return MobileNewPresenter()
    }

    override fun initView() {
        findViewById<TextView>(R.id.areaCode).setOnClickListener {
            toActivityResult(LoginAreaCodeActivity::class.java,666)
        }
        ToolUtils.setDelete(findViewById<EditText>(R.id.mobile),findViewById<ImageView>(R.id.clean),7)
        //获取验证码
        findViewById<TextView>(R.id.get).setOnClickListener {
            // The mobile number is trimmed for sendCode, but the submit call passes it untrimmed.
            mPresenter?.sendCode(2,areacodeInfo,findViewById<EditText>(R.id.mobile).text.toString().trim())
        }
        findViewById<ImageView>(R.id.clean).setOnClickListener {
            findViewById<EditText>(R.id.mobile).text = Editable.Factory.getInstance().newEditable("")
        }
        findViewById<TextView>(R.id.submit).setOnClickListener {
            // Sends the area code, the raw mobile text and the trimmed code from the yzm field.
            mPresenter?.newMoblie(areacodeInfo,findViewById<EditText>(R.id.mobile).text.toString(),findViewById<EditText>(R.id.yzm).text.toString().trim())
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
        timer?.cancel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The area code is updated only when request 666 comes back with result 888.
        if (requestCode ==666 && resultCode == 888){
            areacodeInfo = data!!.getStringExtra("code")
            // A returned code such as "44" is shown as "+44".
            findViewById<TextView>(R.id.areaCode).text = "+"+areacodeInfo
        }
    }
}
