/*
 * Shows one balance-history entry in one of two forms chosen by the "type" extra. Type 1 is a
 * withdrawal fetched by "tid"; any other value is a FanliDetails entry fetched by "money_id".
 * getLayout picks the layout and stores type, initData asks the presenter for the matching record,
 * and getWithdrawalDetail or getFanliDetail fills the views. Each fill method looks up ids from
 * its own layout, so it must match the layout chosen.
 */
package com.lorvoria.waterdispenser.ui.balance

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.FanliDetailsBean
import com.lorvoria.waterdispenser.bean.WithdrawalBean
import com.lorvoria.waterdispenser.presenter.WithdrawalDetailPresenter
import com.lorvoria.waterdispenser.util.loadCircularImage
import com.jallerex.yunlibrary.base.BaseActivity

class WithdrawalDetailActivity :
    BaseActivity<WithdrawalDetailActivity, WithdrawalDetailPresenter>() {
    /**
     * Written in getLayout and read in initData; it holds 0 until getLayout has run.
     */
    var type = 0
    override fun getLayout(): Int {
        // type 1 shows a withdrawal, any other value a rebate
        type = intent.getIntExtra("type", 0)
        return if (type == 1) {
            R.layout.activity_withdrawl_detail
        } else R.layout.activity_withdrawl_expense_detail
    }

    override fun initPresenter(): WithdrawalDetailPresenter {
        return WithdrawalDetailPresenter()

    }

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("明细详情")
    }

    override fun initData() {
        super.initData()
        if (type == 1) {
            // A missing id defaults to 0, which is passed to the presenter unchanged.
            val tid = intent.getIntExtra("tid", 0)
            mPresenter?.getWithdrawalDetail(tid)
        } else {
            val id = intent.getIntExtra("money_id", 0)
            mPresenter?.getFanliDetail(id)
        }
    }

    fun getWithdrawalDetail(info: WithdrawalBean.Data.Info) {
        // The shown amount comes from the intent extra, not from info. For example, "25.00" shows
        // as "-25.00", and a missing extra shows just "-".
        var money = intent.getStringExtra("money")
        if (money == null) {
            money = ""
        }
        val tvPrice = findViewById<TextView>(R.id.tvPrice)
        tvPrice.text = "-$money"
        val tvPayAccount = findViewById<TextView>(R.id.tvPayAccount)
        tvPayAccount.text = "支付宝" + info.alipay_account

        val tvCreateTime = findViewById<TextView>(R.id.tvCreateTime)
        tvCreateTime.text = info.create_time.toString()
        // An empty or null pay_time hides both the sj view and tvReceiverTime. Otherwise only the
        // time text is filled.
        if (TextUtils.isEmpty(info.pay_time)) {
            val sj = findViewById<TextView>(R.id.sj)
            sj.visibility = View.GONE
            val tvReceiverTime = findViewById<TextView>(R.id.tvReceiverTime)
            tvReceiverTime.visibility = View.GONE
        } else {
            val tvReceiverTime = findViewById<TextView>(R.id.tvReceiverTime)
            tvReceiverTime.text = info.pay_time.toString()
        }
        val tvOrderNo = findViewById<TextView>(R.id.tvOrderNo)
        tvOrderNo.text = info.order_sn
    }

    fun getFanliDetail(info: FanliDetailsBean.Data.Info) {
        val ivHead = findViewById<ImageView>(R.id.ivHead)
        ivHead.loadCircularImage(info.face)
        val tvStates = findViewById<TextView>(R.id.tvStates)
        // Example: frozen_status 0 shows "冻结中" (frozen), 1 shows "已入账" (credited), and any other
        // value shows "已退款" (refunded).
        when (info.frozen_status) {
            0 -> tvStates.text = "冻结中"
            1 -> tvStates.text = "已入账"
            else -> tvStates.text = "已退款"
        }
        val tvExpenseName = findViewById<TextView>(R.id.tvExpenseName)
        tvExpenseName.text = info.goods_name
        val tvPrice = findViewById<TextView>(R.id.tvPrice)
        // Rebate amounts get a plus sign, in contrast to the minus sign on withdrawal amounts.
        tvPrice.text = "+" + info.money
        val tvTime = findViewById<TextView>(R.id.tvTime)
        tvTime.text = info.create_time
        val tvOrderNos = findViewById<TextView>(R.id.tvOrderNos)
        tvOrderNos.text = info.order_sn
    }
}
