/*
 * Lets the user pick one of two refund paths for a single order item. The item arrives as the
 * serializable "data" extra, fills the image, name, spec and price views, and is passed on
 * unchanged to RefundDetailActivity along with type 1 or 2 from the two buttons. That screen is
 * started for a result with request code 100; when it answers with result 100, this screen returns
 * 100 to its own caller and closes, so the chain unwinds together.
 */
package com.lorvoria.waterdispenser.ui.order

import android.content.Intent
import android.os.Bundle
import com.bumptech.glide.Glide
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.OrderDetailBean
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.tools.LogUtil
import kotlinx.android.synthetic.main.activity_refund.*

class RefundActivity : BaseActivity<RefundActivity, BasePresenter<RefundActivity>>() {
    // Stays null when no "data" extra was sent; the views then keep their layout text and null is
    // forwarded.
    var orderDetails: OrderDetailBean.Data.OrderDetails? = null
    override fun initPresenter(): BasePresenter<RefundActivity> {
        return BasePresenter()
    }

    override fun initView() {
        super.initView()
        orderDetails = intent.getSerializableExtra("data") as OrderDetailBean.Data.OrderDetails?
        orderDetails?.let {
            Glide.with(this).load(it.photo).into(ivShop)
            tvShopName.text = it.goods_name
            tvGuige.text = "规格：${it.key_name}"
            tvPrice.text = "¥${it.goods_price}"
        }
        headLayout.setTitle("退款售后")
        ivRefund.setOnClickListener {
            toRefundDetail(1)
        }
        ivRefund1.setOnClickListener {
            toRefundDetail(2)
        }
    }

    // RefundDetailActivity reads "type" from its intent; 2 swaps the reason picker for a quantity
    // field.
    private fun toRefundDetail(type: Int = 0) {
        val bundle = Bundle()
        bundle.putInt("type", type)
        bundle.putSerializable("data", orderDetails)
        toActivityResult(
            RefundDetailActivity::class.java,
            100, bundle
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.e("requestcode::${requestCode} *** resulecode::${resultCode}")
        // Any other pair leaves the screen open; for example, backing out of the detail screen
        // gives result 0, which is not 100.
        when (requestCode) {
            100 -> {
                when (resultCode) {
                    100 -> {
                        setResult(100)
                        finish()
                    }
                }
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_refund
    }

}
