/*
 * Shows the result of a submitted withdrawal. It reads the WithdrawalBean.Data that
 * WithdrawalBalanceActivity.withdrawalSuccess puts under "data" and fills creation time, amount,
 * Alipay account and order number from its info. Without that extra only the title is set.
 */
package com.lorvoria.waterdispenser.ui.balance

import android.widget.TextView
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.WithdrawalBean
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter

class FeedbackStateActivity : BaseActivity<FeedbackStateActivity, BasePresenter<FeedbackStateActivity>>() {
    override fun getLayout(): Int {
        return R.layout.activity_feedback_state
    }

    override fun initPresenter(): BasePresenter<FeedbackStateActivity> {
        return BasePresenter()
    }

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("状态反馈")
        // Casting to a nullable type turns a missing extra into null instead of an exception.
        val data = intent.getSerializableExtra("data") as WithdrawalBean.Data?
        if (data != null) {
            val tvCreateTime = findViewById<TextView>(R.id.tvCreateTime)
            tvCreateTime.text = data.info.create_time
            val tvWithdrawalPrice = findViewById<TextView>(R.id.tvWithdrawalPrice)
            tvWithdrawalPrice.text = "¥" + data.info.money
            val tvPayAccount = findViewById<TextView>(R.id.tvPayAccount)
            tvPayAccount.text = "支付宝" + data.info.alipay_account
            val tvOrderNo = findViewById<TextView>(R.id.tvOrderNo)
            tvOrderNo.text = data.info.order_sn.toString()
        }
    }
}
