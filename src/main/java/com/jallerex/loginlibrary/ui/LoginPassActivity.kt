/*
 * Handles password login. Two text watchers copy the mobile and password fields into strings,
 * switch the login button between its active and grey look, and show or hide each clear icon. The
 * login click passes both strings to LoginPassPresenter, and loginSuccess saves the session, sends
 * the login broadcast, opens the identity route and finishes with result 888.
 * LoginMobileActivity opens this screen under
 * request 888 and closes itself when that result arrives, so the value 888 is shared between the
 * two screens.
 */
package com.jallerex.loginlibrary.ui

import android.content.ComponentName
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.bean.LoginBean
import com.jallerex.loginlibrary.presenter.LoginPassPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.IntoUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants

@ClassPath(path = "login_pass")
class LoginPassActivity :
    BaseActivity<LoginPassActivity, LoginPassPresenter>() {
    /**
     * Copies of the two fields, so each watcher can check the other field's length without reading
     * its view.
     */
    private var mobileStr: String = ""
    private var passStr: String = ""

    override fun getLayout(): Int {
        return R.layout.activity_login_pass
    }

    override fun initPresenter(): LoginPassPresenter {
        return LoginPassPresenter()
    }

    override fun initView() {
        // The button turns active only when the number has at least 7 characters and the stored
        // password at least 6; 7 and 5 stays grey. The clear icon follows only the number's own
        // length, so it shows from 7 characters even while the button is grey.
        findViewById<EditText>(R.id.mobile).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                mobileStr = s.toString()
                if (s.length >= 7 && passStr.length >= 6) {
                    findViewById<TextView>(R.id.login).setBackgroundResource(R.drawable.main_select_3)
                    findViewById<TextView>(R.id.login).setTextColor(
                        ContextCompat.getColor(
                            getContext(),
                            R.color.white
                        )
                    )
                    findViewById<ImageView>(R.id.clean).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.login).setBackgroundResource(R.drawable.btn_grey_3)
                    findViewById<TextView>(R.id.login).setTextColor(
                        ContextCompat.getColor(
                            getContext(),
                            R.color.font3
                        )
                    )
                    findViewById<ImageView>(R.id.clean).visibility =
                        if (s.length < 7) View.INVISIBLE else View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        // Same rule from the other side: at least 6 password characters and a stored number of at
        // least 7. clean1 follows only the password length.
        findViewById<EditText>(R.id.pass).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                passStr = s.toString()
                if (s.length >= 6 && mobileStr.length >= 7) {
                    findViewById<TextView>(R.id.login).setBackgroundResource(R.drawable.main_select_3)
                    findViewById<TextView>(R.id.login).setTextColor(
                        ContextCompat.getColor(
                            getContext(),
                            R.color.white
                        )
                    )
                    findViewById<ImageView>(R.id.clean1).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.login).setBackgroundResource(R.drawable.btn_grey_3)
                    findViewById<TextView>(R.id.login).setTextColor(
                        ContextCompat.getColor(
                            getContext(),
                            R.color.font3
                        )
                    )
                    findViewById<ImageView>(R.id.clean1).visibility =
                        if (s.length < 6) View.INVISIBLE else View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        // Clearing sets a new empty Editable, which fires the watcher and resets the button and
        // the icon.
        findViewById<ImageView>(R.id.clean).setOnClickListener {
            findViewById<EditText>(R.id.mobile).text =
                Editable.Factory.getInstance().newEditable("")
        }
        findViewById<ImageView>(R.id.clean1).setOnClickListener {
            findViewById<EditText>(R.id.pass).text = Editable.Factory.getInstance().newEditable("")
        }
        // The click sends the stored strings without checking length, so they are sent even while
        // the button looks grey.
        findViewById<TextView>(R.id.login).setOnClickListener {
            mPresenter?.loginpass(mobileStr, passStr)
        }
        findViewById<TextView>(R.id.wjmm).setOnClickListener {
            toActivity(LoginWjmmActivity::class.java, null)
        }
        IntoUtils.intoRule(getContext(), findViewById(R.id.rule))
    }

    /**
     * Saves the same session keys as the mobile screen except sid. The result is 888 rather than
     * RESULT_OK because the caller waits for 888 under request 888.
     */
    fun loginSuccess(data: LoginBean.DataBean) {
        SpUtils.getInstance().save(Constants.USER_ID, data.user_id)
        SpUtils.getInstance().save(Constants.NICKNAME, data.nickname)
        SpUtils.getInstance().save(Constants.HEAD_PIC, data.head_pic)
        SpUtils.getInstance().save(Constants.MOBILE, data.mobile)
        SpUtils.getInstance().save(Constants.Token, data.token)
        SpUtils.getInstance().save(Constants.AREACODE, data.areacode)
        SpUtils.getInstance().save(Constants.ISLOGIN, "1")
        SpUtils.getInstance().save("loginCity", if (data.city == null) "" else data.city)
        val intent = Intent(Constants.ACTION_LOGIN)
        intent.component = ComponentName(
            packageName,
            packageName + ".receiver.NotificationReceiver"
        )
        BaseApplication.context?.sendBroadcast(intent)
        selectIdentity()
        setResult(888)
        finish()
    }

    fun selectIdentity(){
        RouteManager.getInstance().builder().setRoute("app://selectIdentity").start()
    }

}
