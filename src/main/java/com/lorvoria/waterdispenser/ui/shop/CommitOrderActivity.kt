/*
 * Shows an order confirmation screen for a shop item built from intent extras, lets the user
 * change the quantity, and recomputes the amount to pay as unit price times quantity minus the
 * discount. Pressing pay hands the payment method, goods, quantity, phone, coupon and order id to
 * the presenter. Payment outcomes arrive through paySuccess or as WxPayResult events over
 * EventBus, which stays subscribed from initView until onDestroy.
 */
package com.lorvoria.waterdispenser.ui.shop

import android.os.Bundle

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.presenter.CommitOrderPresenter
import com.lorvoria.waterdispenser.ui.order.CouponOrderDetailActivity
import com.lorvoria.waterdispenser.ui.order.PayOrderSuccessActivity
import com.lorvoria.waterdispenser.util.loadImage
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.pay.WxPayResult
import com.jallerex.yunlibrary.tools.ToastUtil

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_commit_order.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 提交订单页
 */
class CommitOrderActivity : BaseActivity<CommitOrderActivity, CommitOrderPresenter>() {
    override fun initPresenter(): CommitOrderPresenter {
        return CommitOrderPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.activity_commit_order
    }

    override fun initView() {
        super.initView()
        getBaseHead().setTitle("订单确认")
        // Without this registration wxPayResult never receives payment results; it is undone in
        // onDestroy before the base teardown.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * num is kept at 1 or more by the subtract handler, payPrice holds the last computed total
     * passed to the success screen, and dPrice is subtracted once per order rather than per item.
     */
    var num = 1
    var payPrice = ""
    var dPrice = ""
    var orderId = 0

    override fun initData() {
        super.initData()
        val shopImg = intent.getStringExtra("shopImg") ?: ""
        val shopName = intent.getStringExtra("shopName") ?: ""
        val stime = intent.getStringExtra("stime") ?: ""
        val etime = intent.getStringExtra("etime") ?: ""
        val price = intent.getStringExtra("price") ?: ""
        val phone = intent.getStringExtra("mobile") ?: ""
        // Defaults to "0" so the subtraction in setPrice has a number when no discount is passed.
        dPrice = intent.getStringExtra("dprice") ?: "0"
        val couponsId = intent.getIntExtra("couponsId", 0)
        num = intent.getIntExtra("num", 1)
        val goodsId = intent.getIntExtra("goodsId", 0)
        orderId = intent.getIntExtra("orderId", 0)
        ivLogo.loadImage(shopImg)
        tvName.text = shopName
        tvTime.text = "有效期：$stime 至 $etime"
        tvPrice.text = "¥$price"
        tvDiscountPrice.text = "¥$dPrice"
        setPrice(price)
        tvAdd.setOnClickListener {
            num++
            setPrice(price)
        }
        tvSubtract.setOnClickListener {
            // Quantity never drops below 1.
            if (num > 1) {
                num--
                setPrice(price)
            }

        }
        edPhone.setText(phone)
        tvPay.setOnClickListener {
            // Read at click time so edits to the prefilled number are sent.
            val phone = edPhone.text.toString()
            // 1：微信支付，2：其他方式
            val wx = if (rbWechat.isChecked) 1 else 2
            mPresenter?.commitOrder(wx, goodsId, num, phone, couponsId, orderId)
        }
    }

    private fun setPrice(price: String) {
        tvNum.text = num.toString()
        // Example: price "12.50", num 3, dPrice "2" gives 37.50 minus 2, shown as 35.50;
        // BigDecimal keeps the decimal digits exact.
        val totalPrice = BigDecimal(price).multiply(BigDecimal(num)).subtract(BigDecimal(dPrice))
        payPrice = totalPrice.toString()
        tvNumPrice.text = "¥$payPrice"
        tvTotalAmount.text = "¥$payPrice"
    }

    fun paySuccess() {
        ToastUtil.showToast("支付成功")
        val bundle = Bundle()
        bundle.putInt("type", 1)
        bundle.putString("price", payPrice)
        toActivity(PayOrderSuccessActivity::class.java, bundle)
        ActivityController.removeActivity(CouponOrderDetailActivity::class.java.name)
        finish()
    }

    fun setOrderId(orderId: String) {
        try {
            // A non-numeric string leaves the previous orderId in place, and later pay presses
            // send whichever id is stored.
            this.orderId = orderId.toInt()
        } catch (e: Exception) {
        }
    }

    /**
     * 微信支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wxPayResult(result: WxPayResult) {
        // Codes other than 0, -1 and -2 are ignored.
        when (result.code) {
            0 -> { //支付成功
                paySuccess()
            }
            -1 -> { //支付失败
                ToastUtil.showToast("支付失败")
            }
            -2 -> { //支付取消
                ToastUtil.showToast("取消支付")
            }
        }
    }
}
