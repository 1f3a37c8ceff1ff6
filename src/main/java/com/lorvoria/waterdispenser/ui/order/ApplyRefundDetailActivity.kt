/*
 * Shows the refund status of a coupon order taken from an order-list bean in the "data" extra. It
 * maps order_status to a label and shows the amount, the account and the request time. For status
 * 4 it runs a live per-second countdown starting from time_stamp. The countdown is a TimeTask
 * Runnable that reposts itself on mHandler and writes into tvCountdown. onDestroy clears that
 * handler's queue so no tick outlives the screen. A support button opens a web page through
 * WebviewActivity with a URL and a title in a Bundle.
 */
package com.lorvoria.waterdispenser.ui.order

import android.os.Bundle
import android.os.Handler
import android.widget.TextView

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.CouponOrderListBean
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.base.WebviewActivity

class ApplyRefundDetailActivity :
    BaseActivity<ApplyRefundDetailActivity, BasePresenter<ApplyRefundDetailActivity>>() {
    override fun getLayout(): Int {
        return R.layout.activity_applt_refund_detail
    }

    override fun initPresenter(): BasePresenter<ApplyRefundDetailActivity> {
        return BasePresenter()
    }

    override fun initView() {
        super.initView()
        getBaseHead().setTitle("退款详情")
        val dataBean = intent.getSerializableExtra("data") as CouponOrderListBean.OrderList
        dataBean?.let {
            // Default label kept for any status other than 4, 5 or 6.
            var state = "退款失败"
            when(it.order_status){
                4 ->{
                    state = "退款中"
                }
                5 ->{
                    state = "退款失败"
                }
                6 ->{
                    state = "退款成功"
                }
            }
            findViewById<TextView>(R.id.tvState).setText(state)
            findViewById<TextView>(R.id.tvPrice).setText("退款金额：${it.need_pay}元")
            findViewById<TextView>(R.id.tvPayType).setText("退回账户：微信账户${it.need_pay}元")
            findViewById<TextView>(R.id.tvTime).setText("申请时间：${it.refund_time}")
            // Only status 4 gets a running countdown. Statuses 5 and 6 get fixed text, and any
            // other status leaves tvCountdown as laid out.
            if (it.order_status == 4) {
                setCountdown(it.time_stamp)
            } else {
                if(it.order_status == 5) findViewById<TextView>(R.id.tvCountdown).setText("您的退款商家正在处理中 ...")
                if(it.order_status == 6) findViewById<TextView>(R.id.tvCountdown).setText("您的退款商家已经处理成功")
            }

        }

        findViewById<TextView>(R.id.tvKefu).setOnClickListener {
            var bundle = Bundle()
            bundle.putString("url","https://tb.53kf.com/code/app/YOUR_53KF_APP_ID/1")
            bundle.putString("title","示例客服")
            toActivity(WebviewActivity::class.java,bundle)
        }
    }

    /**
     * Takes a count in seconds. For zero or a negative count it shows an all-zero timer at once
     * and starts no task.
     */
    fun setCountdown(coutdown: Int) {
        if (coutdown > 0) {
            // The task is created only once, so a later call keeps the existing task's remaining
            // count rather than restarting from coutdown.
            if (mTimeTask == null) {
                mTimeTask = TimeTask(coutdown)
            }
            mHandler.post(mTimeTask!!)
        } else {
            findViewById<TextView>(R.id.tvCountdown).setText(
                "您的退款商家正在处理中 倒计时 00：00：00  商家24小时内未处理将自动退款成功"
            )
        }

    }

    /**
     * Each run formats times as hours, minutes and seconds, for example 3725 becomes 01：02：05.
     * While times is above 0 it decrements it and reposts itself after 1000 ms, and it stops at 0.
     * Hours are not wrapped, so 90000 shows 25.
     */
    inner class TimeTask(cDown: Int) : Runnable {
        /**
         * Remaining seconds, carried from one run to the next.
         */
        var times = cDown
        override fun run() {
            val minute: Int = times / 60 % 60
            val second: Int = times % 60
            val hour: Int = times / 3600
            findViewById<TextView?>(R.id.tvCountdown).text =
                "您的退款商家正在处理中 倒计时 " + (if (hour < 10) "0$hour" else hour) + "：" + (if (minute < 10) "0$minute" else minute) + "：" + (if (second < 10) "0$second" else second) + "  商家24小时内未处理将自动退款成功"
            if (times > 0) {
                times--
                mHandler.postDelayed(this, 1000)
            }
        }
    }

    /**
     * Created with no Looper argument, so it posts to the thread that builds the activity, where
     * tvCountdown can be updated.
     */
    var mHandler: Handler = Handler()
    var mTimeTask: TimeTask? = null
    override fun onDestroy() {
        // Drops pending ticks before teardown so TimeTask never runs against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
