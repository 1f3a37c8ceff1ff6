/*
 * Runs the withdrawal screen. A tap on Tixian_yzmTextView starts a 60-second countdown that shows
 * the remaining seconds and blocks further taps until it ends, and the rules row opens
 * WebviewActivity. The timer is kept in a field so that onDestroy can cancel it.
 */
package com.lorvoria.waterdispenser.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView

import com.lorvoria.waterdispenser.R
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.base.WebviewActivity

class TixianActivity : BaseActivity<TixianActivity,BasePresenter<TixianActivity>>()  {

    /**
     * 验证码计时器
     */
    private var timer: CountDownTimer? = null
    override fun getLayout(): Int {
      return R.layout.activity_tixian
    }
    override fun initPresenter(): BasePresenter<TixianActivity> {
        return BasePresenter()
    }
    override fun initView() {
        super.initView()
    }
    override fun initData() {
        super.initData()
        findViewById<TextView>(R.id.Tixian_yzmTextView).setOnClickListener {
            time()
        }
        findViewById<TextView>(R.id.Tixianguize_TextView).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title", "提现规则")
            bundle.putString("url", "")
            toActivity(WebviewActivity::class.java, bundle)
        }
    }
    fun time(){
        // 60000 ms in total, ticking every 1000 ms. With 59500 ms left, integer division shows 59.
        timer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.Tixian_yzmTextView).text = getString(R.string.loginStr23, (millisUntilFinished / 1000).toString())
                // Setting the view unclickable on every tick stops a repeat tap from starting
                // another countdown while this one runs.
                findViewById<TextView>(R.id.Tixian_yzmTextView).isClickable = false
            }
            override fun onFinish() {
                // Re-enabling the click in onFinish is the only path that lets a new countdown
                // start.
                findViewById<TextView>(R.id.Tixian_yzmTextView).text = "点击重新发送"
                findViewById<TextView>(R.id.Tixian_yzmTextView).isClickable = true
            }
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending ticks from updating views of an activity that has been
        // destroyed. If no countdown was started, the null check skips it.
        timer?.cancel()
    }
}
