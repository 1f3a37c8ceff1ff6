/*
 * Binds a phone number to a third-party login. The caller passes type, openid, unionid, nickname
 * and head_pic as extras, and the user picks an area code and enters a mobile number and SMS code.
 * The presenter sends the code and performs the bind. Area-code selection goes through
 * LoginAreaCodeActivity with request 666, which answers with result 888. On success, loginSuccess
 * stores the session, notifies the login receiver and also finishes with result 888.
 */
package com.jallerex.loginlibrary.ui

import android.content.ComponentName
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.bean.LoginBean
import com.jallerex.loginlibrary.presenter.LoginBdPresenter
import com.jallerex.loginlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.KeyboardUtils
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants

/**
 * 登录绑定手机号
 */
@ClassPath(path = "login_bd")
class LoginBdActivity : BaseActivity<LoginBdActivity, LoginBdPresenter>() {

    /**
     * Stays empty until an area code is picked, and is passed as-is to sendCode.
     */
    private var areacodeInfo = ""
    private var timer: CountDownTimer? = null

    override fun getLayout(): Int = R.layout.activity_login_bd

    override fun initPresenter(): LoginBdPresenter {
        return LoginBdPresenter()
    }

    override fun initView() {
        findViewById<ImageView>(R.id.back).setOnClickListener {
            KeyboardUtils.hide(this)
            finish()
        }
        //区号
        findViewById<TextView>(R.id.areaCode).setOnClickListener { toActivityResult(LoginAreaCodeActivity::class.java, 666) }
        //清除输入手机号
        ToolUtils.setDelete(findViewById(R.id.mobile), findViewById(R.id.clean), 7)
        // Setting an empty Editable fires the length watcher, which hides the clean icon again.
        findViewById<ImageView>(R.id.clean).setOnClickListener {
            findViewById<EditText>(R.id.mobile).text = Editable.Factory.getInstance().newEditable("")
        }
        //获取验证码
        findViewById<TextView>(R.id.get).setOnClickListener {
            mPresenter?.sendCode(3, areacodeInfo, findViewById<EditText>(R.id.mobile).text.toString().trim())
        }

        val type = intent.getStringExtra("type")
        val openid = intent.getStringExtra("openid")
        val unionid = intent.getStringExtra("unionid")
        val nickname = intent.getStringExtra("nickname")
        val head_pic = intent.getStringExtra("head_pic")
        LogUtil.e("$type,$openid,$unionid,$nickname,$head_pic")

        //登录
        findViewById<TextView>(R.id.submit).setOnClickListener {
            // Every extra is asserted non-null, so a missing one throws when submit is tapped.
            mPresenter?.bdMoblie(type!!, openid!!, nickname!!, head_pic!!, unionid!!, findViewById<EditText>(R.id.mobile).text.toString().trim(), findViewById<EditText>(R.id.yzm).text.toString().trim())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts only to the area-code picker's reply; leaving the picker with back returns no 888
        // and keeps the current code.
        if (requestCode == 666 && resultCode == 888) {
            areacodeInfo = data!!.getStringExtra("code")!!
            findViewById<TextView>(R.id.areaCode).text = "+" + areacodeInfo
        }
    }

    fun time() {
        // Starts the 60-second countdown on the get button and keeps the timer so onDestroy can
        // cancel it.
        timer = ToolUtils.setTimer(findViewById(R.id.get))
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    fun loginSuccess(data: LoginBean.DataBean) {
        SpUtils.getInstance().save(Constants.USER_ID, data.user_id)
        SpUtils.getInstance().save(Constants.NICKNAME, data.nickname)
        SpUtils.getInstance().save(Constants.HEAD_PIC, data.head_pic)
        SpUtils.getInstance().save(Constants.MOBILE, data.mobile)
        SpUtils.getInstance().save(Constants.Token, data.token)
        SpUtils.getInstance().save(Constants.AREACODE, data.areacode)
        // ISLOGIN is stored as the string "1", and city falls back to an empty string when it is
        // null.
        SpUtils.getInstance().save(Constants.ISLOGIN, "1")
        SpUtils.getInstance().save("loginCity", data.city ?: "")

        val intent = Intent(Constants.ACTION_LOGIN)
        // Naming the component makes the broadcast explicit, so it is delivered only to the
        // NotificationReceiver class under this app's package.
        intent.component = ComponentName(packageName, "$packageName.receiver.NotificationReceiver")
        BaseApplication.context?.sendBroadcast(intent)
        // Reports 888 to the screen that started this one for a result, then closes.
        setResult(888)
        finish()
    }

    override fun setIsDefault(): Boolean {
        return false
    }

}
