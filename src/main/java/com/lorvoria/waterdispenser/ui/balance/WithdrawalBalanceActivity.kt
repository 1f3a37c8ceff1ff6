/*
 * Collects a withdrawal request. It shows the masked stored phone number and the balance passed in
 * by the caller, then requests SMS codes and submits account, amount, code, phone and the incoming
 * type through WithdrawalBalancePresenter. The public sendCodeSuccess starts a 60-second countdown
 * on the send button, and withdrawalSuccess opens FeedbackStateActivity with the result and closes
 * this screen. The countdown timer is the only state kept between these calls, and it is cancelled
 * in onDestroy.
 */
package com.lorvoria.waterdispenser.ui.balance

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.WithdrawalBean
import com.lorvoria.waterdispenser.presenter.WithdrawalBalancePresenter
import com.jallerex.jinlipin.setAgreementClick
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.utils.CountDownTimerUtils

class WithdrawalBalanceActivity :
    BaseActivity<WithdrawalBalanceActivity, WithdrawalBalancePresenter>() {
    override fun initPresenter(): WithdrawalBalancePresenter {
        return WithdrawalBalancePresenter()
    }

    override fun getLayout(): Int {
        return R.layout.activity_withdrawal_balance
    }

    private var countDownTimerUtils: CountDownTimerUtils? = null
    override fun initView() {
        super.initView()
        // type defaults to 0 when the caller passes none and is forwarded unchanged with every
        // submission.
        val type = intent.getIntExtra("type", 0)
        var money = intent.getStringExtra("money")
        if (money == null) {
            money = ""
        }
        // The elvis operator makes phone a non-null string, possibly empty, which is what later
        // gets sent with the withdrawal.
        val phone = SpUtils.getInstance().getString(Constants.MOBILE, "") ?: ""
        if (!TextUtils.isEmpty(phone)) {
            // Example: for "13800001111", substring(3, 7) is "0000", so the label reads "发送验证码至
            // 138****1111".
            val tvSendPhone = findViewById<TextView>(R.id.tvSendPhone)
            // Masks the middle digits of the phone number
            tvSendPhone.text = "发送验证码至 " + phone.replaceRange(3, 7, "****")
        }
        val tvCanUseBalance = findViewById<TextView>(R.id.tvCanUseBalance)
        tvCanUseBalance.text = "可提现金额$money"
        getheadLayout().setTitle("提现余额")

        val agree = findViewById<TextView>(R.id.tvAgree)
        agree.setAgreementClick("点击确定即代表阅读并同意《提现概要》和《提现收益须知》",
            arrayOf("《提现概要》", "《提现收益须知》"),arrayListOf("http://content.example/mobile/index/content/id/6","http://content.example/mobile/index/content/id/4"))


        val tvWithdrawalResult = findViewById<TextView>(R.id.tvWithdrawalResult)
        tvWithdrawalResult.setOnClickListener(View.OnClickListener {
            val bundle = Bundle()
            bundle.putString("title", "提现规则")
            bundle.putString("url", "http://content.example/mobile/index/content/id/4")
            toActivity(WebviewActivity::class.java, bundle)
        })
        val tvSendCode = findViewById<TextView>(R.id.tvSendCode)
        // A tap only requests the code; the countdown starts later, when sendCodeSuccess is
        // called.
        tvSendCode.setOnClickListener(View.OnClickListener { mPresenter?.sendCode() })
        val tvConfirm = findViewById<TextView>(R.id.tvConfirm)
        // Inputs are read at tap time and passed on as raw text, empty strings included. The phone
        // number is the one read when the screen opened.
        tvConfirm.setOnClickListener(View.OnClickListener {
            val account = findViewById<EditText>(R.id.edAccount).text.toString()
            val code = findViewById<EditText>(R.id.edCode).text.toString()
            val myMoney = findViewById<EditText>(R.id.edWithdrawal).text.toString()
            mPresenter?.withdrawal(account, myMoney, code, phone, type)
        })
    }

    /**
     * This getter/setter pair lets outside code read or replace the timer. onDestroy cancels
     * whichever instance is held at that moment.
     */
    fun getCountDownTimerUtils(): CountDownTimerUtils? {
        return countDownTimerUtils
    }

    fun setCountDownTimerUtils(countDownTimerUtils: CountDownTimerUtils?) {
        this.countDownTimerUtils = countDownTimerUtils
    }

    fun sendCodeSuccess() {
        // 60000 ms in total with 1000 ms ticks gives 60 one-second steps on the tvSendCode view.
        countDownTimerUtils = CountDownTimerUtils(findViewById(R.id.tvSendCode), 60000, 1000)
        countDownTimerUtils!!.start()
    }

    override fun onDestroy() {
        // Cancelling before super.onDestroy stops the timer from ticking against the views of a
        // finished activity.
        if (countDownTimerUtils != null) countDownTimerUtils!!.cancel()
        super.onDestroy()
    }

    /**
     * The result is passed as a Serializable extra. finish() after starting the next screen keeps
     * Back from returning to this form.
     */
    fun withdrawalSuccess(data: WithdrawalBean.Data) {
        val bundle = Bundle()
        bundle.putSerializable("data", data)
        toActivity(FeedbackStateActivity::class.java, bundle)
        finish()
    }
}
