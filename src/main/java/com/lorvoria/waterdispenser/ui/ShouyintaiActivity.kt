/*
 * Runs the checkout screen. It reads the order parameters from the launching intent, shows the
 * price, and on a tap of tvPay calls PayPresenter.pay with type 1 if rbWechat is checked and 2
 * otherwise. The payment outcome comes back as a WxPayResult event through EventBus, and a code of
 * 0 leads to paySuccess, which opens PayOrderSuccessActivity with the price and closes the earlier
 * order screens. Both the header back button and the system back key go through a confirm dialog.
 * Confirming it returns result code 100 with orderId to the caller.
 */
package com.lorvoria.waterdispenser.ui

import android.content.Intent
import android.os.Bundle
import android.widget.RadioButton
import android.widget.TextView

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.presenter.PayPresenter
import com.lorvoria.waterdispenser.ui.order.PayOrderSuccessActivity
import com.lorvoria.waterdispenser.ui.order.QuerendingdanActivity
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.pay.WxPayResult
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.view.DialogViews

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 收银台
 */
class ShouyintaiActivity : BaseActivity<ShouyintaiActivity, PayPresenter>() {
    override fun getLayout(): Int {
        return R.layout.activity_shouyintai
    }

    override fun initPresenter(): PayPresenter {
        return PayPresenter()
    }

    /**
     * Zero means no existing order. The value can come from the intent or from setOrderId, and it
     * is the value sent back when the payment is cancelled.
     */
    var orderId = 0
    var num = 0
    var price = ""
    var content = ""
    override fun initView() {
        // Registering here and unregistering in onDestroy means WxPayResult events reach this
        // screen only while it exists.
        EventBus.getDefault().register(this)
        super.initView()
        baseHead.setTitle("收银台")
        baseHead.setOnBackListener {
            cancelPayOrder()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun initData() {
        super.initData()
        val addrId = intent.getIntExtra("addr_id", 0)
        val goodsId = intent.getIntExtra("goods_id", 0)
        val couponId = intent.getIntExtra("coupon_id", 0)
        // Extras that are missing fall back to 0 for ints and to an empty string for strings, so
        // no null reaches the presenter.
        orderId = intent.getIntExtra("orderId", 0)
        num = intent.getIntExtra("num", 0)
        val itemId = intent.getStringExtra("item_id") ?: ""
        val keyName = intent.getStringExtra("key_name") ?: ""
        price = intent.getStringExtra("price") ?: ""
        content = intent.getStringExtra("content") ?: ""

        val tvPrice = findViewById<TextView>(R.id.tvPrice)
        tvPrice.text = price
        findViewById<TextView>(R.id.tvPay).setOnClickListener {
            val rb = findViewById<RadioButton>(R.id.rbWechat)
            // Any state other than rbWechat being checked gives type 2.
            val mType = if (rb.isChecked) 1 else 2
            // orderId is read when the button is tapped, not when initData runs, so a value set
            // later through setOrderId is the one sent.
            if (orderId == 0) {
                mPresenter?.pay(
                    mType,
                    addrId,
                    goodsId,
                    couponId,
                    itemId,
                    keyName,
                    0,
                    content,
                    num
                )
            } else {
                mPresenter?.pay(
                    mType,
                    addrId,
                    goodsId,
                    couponId,
                    itemId,
                    keyName,
                    orderId,
                    content,
                    num
                )
            }
        }
    }

    /**
     * super is not called, so back never closes the screen directly. Only the dialog's confirm
     * action finishes it.
     */
    override fun onBackPressed() {
        cancelPayOrder()
    }

    private fun cancelPayOrder() {
        val dialog = DialogViews.showNomalDialog(
            this,
            null,
            "您确定要取消支付这次的订单嘛",
            "确定取消",
            "再想想",
            false,
            isRoundButton = false,
            mCanclecClickListener = {
                val intent = Intent()
                intent.putExtra("orderId", orderId)
                setResult(100, intent)
                finish()
            },
            mItemClickListener = {

            }
        )
        dialog.findViewById<TextView>(R.id.dialog_cancel)?.run {
            setTextColor(resources.getColor(R.color.gray999))
        }
        dialog.findViewById<TextView>(com.jallerex.loginlibrary.R.id.dialog_sure)?.run {
            setTextColor(resources.getColor(R.color.appblue))
        }
    }

    /**
     * 支付成功
     */
    fun paySuccess() {
        val bundle = Bundle()
        bundle.putString("price", price)
        toActivity(PayOrderSuccessActivity::class.java, bundle)
        // Passes the names of DingdanxiangiqngActivity and QuerendingdanActivity to
        // ActivityController so those earlier order screens are cleared together with this one.
        ActivityController.removeActivity(
            *arrayOf(
                DingdanxiangiqngActivity::class.java.name,
                QuerendingdanActivity::class.java.name
            )
        )
        finish()
    }

    /**
     * 设置orderId
     */
    fun setOrderId(orderId: String) {
        try {
            // A numeric string such as "12" sets 12. A string like "abc" throws
            // NumberFormatException, which is caught, so orderId keeps its previous value.
            this.orderId = orderId.toInt()
        } catch (e: Exception) {

        }

    }

    /**
     * Delivery is on the main thread because the handler shows toasts and starts an activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wxPayResult(result: WxPayResult) {
        val resultBit = result.code
        // Codes other than 0, -1 and -2 are ignored.
        when (resultBit) {
            // -2-用户取消,-1-错误，0-成功
            0 -> paySuccess()
            -1 -> {
                ToastUtil.showToast("支付失败")
            }
            -2 -> {
                ToastUtil.showToast("取消支付")
            }
        }

    }
}
