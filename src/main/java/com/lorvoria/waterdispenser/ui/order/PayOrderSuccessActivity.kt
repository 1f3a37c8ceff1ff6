/*
 * Payment-complete screen that shows the paid price from the intent and offers two ways out. The
 * "type" extra, defaulting to 0, chooses both the tip text and the list the first button opens: 1
 * leads to the coupon order list, any other value to the full order list. The second button
 * returns to MainActivity with an "index" of 1.
 */
package com.lorvoria.waterdispenser.ui.order

import android.os.Bundle
import com.lorvoria.waterdispenser.MainActivity
import com.lorvoria.waterdispenser.R
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.manager.ActivityController
import kotlinx.android.synthetic.main.activity_pay_order_success.*

class PayOrderSuccessActivity :
    BaseActivity<PayOrderSuccessActivity, BasePresenter<PayOrderSuccessActivity>>() {
    override fun initPresenter(): BasePresenter<PayOrderSuccessActivity> {
        return BasePresenter()
    }

    override fun initView() {
        super.initView()
        baseHead.setTitle("支付完成")
        val type = intent.getIntExtra("type", 0)
        if (type == 1) {
            tvTips.text = "订单已支付成功，您可以到订单详情查看"
        }
        val price = intent.getStringExtra("price")
        tvPrice.text = "¥${price}"
        tvToOrder.setOnClickListener {
            // type is read once in initView and captured by this listener, so the target list is
            // fixed for the life of the screen.
            when (type) {
                1 -> {
                    toActivity(CouponOrderListActivity::class.java,null)
                }
                else -> {
                    toActivity(MyOrderListActivity::class.java,null)
                }
            }
            ActivityController.finishIgnoreTag(MainActivity::class.java.name)
        }
        tvToMain.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("index", 1)
            toActivity(MainActivity::class.java, bundle)
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_pay_order_success
    }
}
