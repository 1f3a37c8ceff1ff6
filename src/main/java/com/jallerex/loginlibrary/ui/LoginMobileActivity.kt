/*
 * Runs the phone-number login screen: the user picks an area code, types a number and asks for a
 * verification code, or switches to password login or WeChat sign-in. Click handlers check the
 * input and pass the work to LoginMobilePresenter, and the public methods loginSuccess, loginFail
 * and sendCode finish each flow. The area code and the WeChat profile are kept in fields between
 * those steps, so a failed third-party login can forward them to the binding screen. Child screens
 * start under request codes 666 and 888, and onActivityResult routes their answers back.
 */
package com.jallerex.loginlibrary.ui

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.bean.LoginBean
import com.jallerex.loginlibrary.presenter.LoginMobilePresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.listener.UmAuthListener
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.IntoUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.utils.UmengUtil

@ClassPath(path = "login_mobile")
class LoginMobileActivity : BaseActivity<LoginMobileActivity, LoginMobilePresenter>() {
    /**
     * Stays 86 until the area-code screen returns another value; while it is 86, the number must
     * be exactly 11 characters.
     */
    private var areacodeInfo = "86"
    /**
     * Set only by a successful WeChat auth, and read by loginFail when it forwards to binding.
     */
    private var openid = ""
    private var unionid = ""
    private var nickname = ""
    private var head_pic = ""
    override fun getLayout(): Int {
        return R.layout.activity_login_mobile
    }

    override fun initPresenter(): LoginMobilePresenter {
        return LoginMobilePresenter()
    }

    override fun initView() {
        getheadLayout().setLeftImg(ContextCompat.getDrawable(this, R.drawable.cancel_black))
        findViewById<TextView>(R.id.areaCode).setOnClickListener {
            toActivityResult(LoginAreaCodeActivity::class.java, 666)
        }
        // This only changes how the button looks, and the click handler checks length again on its
        // own. From 7 characters the code button turns active and the clear icon shows, so
        // "123456" stays grey and "1234567" turns active.
        findViewById<EditText>(R.id.mobile).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.length >= 7) {
                    findViewById<TextView>(R.id.btnYzm).setBackgroundResource(R.drawable.main_select_3)
                    findViewById<TextView>(R.id.btnYzm).setTextColor(
                        ContextCompat.getColor(
                            getContext(),
                            R.color.white
                        )
                    )
                    findViewById<ImageView>(R.id.clean).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.btnYzm).setBackgroundResource(R.drawable.btn_grey_3)
                    findViewById<TextView>(R.id.btnYzm).setTextColor(
                        ContextCompat.getColor(
                            getContext(),
                            R.color.font3
                        )
                    )
                    findViewById<ImageView>(R.id.clean).visibility = View.INVISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        findViewById<ImageView>(R.id.clean).setOnClickListener {
            findViewById<EditText>(R.id.mobile).text =
                Editable.Factory.getInstance().newEditable("")
        }
        // Blank input is rejected first, then the length is checked against the area code: with 86
        // it must be exactly 11, otherwise at least 7. Type 3 goes to the presenter together with
        // the area code.
        findViewById<TextView>(R.id.btnYzm).setOnClickListener {
            val mobiles: String =
                findViewById<EditText>(R.id.mobile).text.toString()
            if (StringUtils.isSpace(mobiles)) {
                ToastUtil.showToast("手机号码不能为空!")
                return@setOnClickListener
            }
            if (areacodeInfo == "86") {
                if (mobiles.length != 11) {
                    ToastUtil.showToast("请输入正确的手机号码")
                    return@setOnClickListener
                }
            } else {
                if (mobiles.length < 7) {
                    ToastUtil.showToast("请输入正确的手机号码")
                    return@setOnClickListener
                }
            }
            mPresenter?.sendCode(3, areacodeInfo, mobiles)
        }
        findViewById<TextView>(R.id.passLogin).setOnClickListener {
            toActivityResult(LoginPassActivity::class.java, 888)
        }
        IntoUtils.intoRule(getContext(), findViewById(R.id.rule))
        // The agreement checkbox must be ticked before WeChat login starts; "1" is the type passed
        // to the presenter and, on failure, to the binding screen.
        findViewById<ImageView>(R.id.wechat).setOnClickListener {
            if (!findViewById<CheckBox>(R.id.cbAgreement).isChecked) {
                ToastUtil.showToast("请同意并阅读《用户协议》和《隐私政策》")
            } else {
                login_thrid("1", SHARE_MEDIA.WEIXIN)
            }
        }
    }

    /**
     * The returned profile is stored in fields before the presenter call, so loginFail can read it
     * later.
     */
    private fun login_thrid(type: String, plat: SHARE_MEDIA) {
        UmengUtil.auth(this, plat, object : UmAuthListener {
            override fun authSuccess(
                openid: String,
                imgurl: String,
                nickName: String,
                unionid: String
            ) {
                this@LoginMobileActivity.openid = openid
                this@LoginMobileActivity.unionid = unionid
                nickname = nickName
                head_pic = imgurl
                mPresenter?.loginThrid(type, openid, unionid, nickName, imgurl)
            }
        })
    }


    /**
     * UMShareAPI gets every result so the Umeng auth can complete. Request 666 with result 888
     * carries the chosen area code under "code". Request 888 with result 888 means a child login
     * screen finished, so this screen also closes with RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        if (requestCode == 666 && resultCode == 888) {

            areacodeInfo =
                data?.getStringExtra("code")!!
            findViewById<TextView>(R.id.areaCode).text = "+$areacodeInfo"
        } else if (requestCode == 888 && resultCode == 888) {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Saves the session through SpUtils and marks the user as logged in with "1". A null sid or
     * city is saved as an empty string. The login broadcast is sent explicitly to the
     * NotificationReceiver class in this package before the screen closes.
     */
    fun loginSuccess(data: LoginBean.DataBean) {
        SpUtils.getInstance().save(Constants.USER_ID, data.user_id)
        SpUtils.getInstance().save(Constants.NICKNAME, data.nickname)
        SpUtils.getInstance().save(Constants.HEAD_PIC, data.head_pic)
        SpUtils.getInstance().save(Constants.MOBILE, data.mobile)
        SpUtils.getInstance().save(Constants.Token, data.token)
        SpUtils.getInstance().save(Constants.AREACODE, data.areacode)
        SpUtils.getInstance().save(Constants.ISLOGIN, "1")
        SpUtils.getInstance().save("sid", if (data.sid == null) "" else data.sid)
        SpUtils.getInstance().save("loginCity", if (data.city == null) "" else data.city)
        val intent = Intent(Constants.ACTION_LOGIN)
        intent.component = ComponentName(
            packageName,
            packageName + ".receiver.NotificationReceiver"
        )
        BaseApplication.context?.sendBroadcast(intent)
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Opens LoginBdActivity under request 888 with the type and the stored WeChat profile, so a
     * finished bind also closes this screen.
     */
    fun loginFail(type: String) {
        var bundle = Bundle()
        bundle.putString("type", type)
        bundle.putString("openid", openid)
        bundle.putString("unionid", unionid)
        bundle.putString("nickname", nickname)
        bundle.putString("head_pic", head_pic)
        toActivityResult(LoginBdActivity::class.java, 888, bundle)
    }

    /**
     * Reads the number from the field again and opens LoginYzmActivity under request 888 with the
     * area code.
     */
    fun sendCode() {
        var mobile = findViewById<EditText>(R.id.mobile).text.toString()
        var bundle = Bundle()
        bundle.putString("areacode", areacodeInfo)
        bundle.putString("mobile", mobile)
        toActivityResult(LoginYzmActivity::class.java, 888, bundle)
    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
