/*
 * Shows a coupon order for refund, lists its codes and a fixed set of reasons, and sends the
 * chosen reason with the order id to the presenter. The "type" extra decides which bean class the
 * "data" extra is read as: an order-detail entry for 1, an order-list entry otherwise. Either way
 * the same fields fill orderId, quanList and the header views. initView stores orderId and
 * applyResonAdapter, which the submit click handler set up in initData reads later. When
 * applyRefundSuccess is called, it removes the refund-detail screen from ActivityController and
 * closes this one.
 */
package com.lorvoria.waterdispenser.ui.order

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.ApplyRefundQuanAdapter
import com.lorvoria.waterdispenser.adapter.ApplyResonAdapter
import com.lorvoria.waterdispenser.bean.CouponOrderDetailBean
import com.lorvoria.waterdispenser.bean.CouponOrderListBean
import com.lorvoria.waterdispenser.presenter.ApplyRefundPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.manager.ActivityController

class ApplyRefundActivity : BaseActivity<ApplyRefundActivity, ApplyRefundPresenter>() {
    override fun initPresenter(): ApplyRefundPresenter {
        return ApplyRefundPresenter()
    }

    /**
     * One entry per comma-separated code of the order. For example, a code of "A1,B2" gives two
     * rows. The list is filled once in initView and shared with ApplyRefundQuanAdapter.
     */
    val quanList = arrayListOf<String>()
    override fun getLayout(): Int {
        return R.layout.activity_apply_refund
    }

    /**
     * Order id sent with the refund request. It stays 0 unless a bean is read from the "data"
     * extra.
     */
    var orderId = 0
    override fun initView() {
        super.initView()
        // A missing "type" extra defaults to 0, so the order-list branch is taken.
        val type = intent.getIntExtra("type", 0)
        if (type == 1) {
            val dataBean =
                intent.getSerializableExtra("data") as CouponOrderDetailBean.Data.OrderDetails?
            quanList.addAll(dataBean?.code?.split(",") ?: listOf())
            dataBean?.let {
                orderId = it.order_id
                Glide.with(this).load(it.photo).into(findViewById<ImageView>(R.id.ivImg))
                findViewById<TextView>(R.id.tvName).setText(it.goods_name)
                findViewById<TextView>(R.id.tvTime).setText("下单时间：${it.create_time}")
                findViewById<TextView>(R.id.tvPrice).setText("${it.num}张 | ¥${it.need_pay}")
            }
        } else {
            val dataBean =
                intent.getSerializableExtra("data") as CouponOrderListBean.OrderList
            quanList.addAll(dataBean.code?.split(",") ?: listOf())
            dataBean?.let {
                orderId = it.order_id
                Glide.with(this).load(it.photo).into(findViewById<ImageView>(R.id.ivImg))
                findViewById<TextView>(R.id.tvName).setText(it.goods_name)
                findViewById<TextView>(R.id.tvTime).setText("下单时间：${it.create_time}")
                findViewById<TextView>(R.id.tvPrice).setText("${it.num}张 | ¥${it.need_pay}")
            }

        }

        findViewById<RecyclerView>(R.id.listQuan).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.listQuan).adapter =
                ApplyRefundQuanAdapter(this, quanList)
        getBaseHead().setTitle("申请退款")
        findViewById<RecyclerView>(R.id.listYuanli).layoutManager = LinearLayoutManager(this)
        // The adapter keeps the tapped reason in applyReson, which is read only when submit is
        // clicked.
        applyResonAdapter = ApplyResonAdapter(
            this,
            listOf("时间有冲突去不了了", "有了其他安排 改日再去", "太贵了 不想要了", "临时有了其它的计划", "其它")
        )
        findViewById<RecyclerView>(R.id.listYuanli).adapter = applyResonAdapter

    }

    /**
     * Shared between initView, which assigns it, and the submit handler. If the adapter or its
     * applyReson is null, an empty reason string is sent.
     */
    var applyResonAdapter: ApplyResonAdapter? = null
    override fun initData() {
        super.initData()
        findViewById<TextView>(R.id.tvCommit).setOnClickListener {
            mPresenter?.refundCoupon(orderId, applyResonAdapter?.applyReson ?: "")
        }
    }

    fun applyRefundSuccess() {
        // Removes the ApplyRefundDetailActivity entry by class name, then finishes this screen.
        ActivityController.removeActivity(ApplyRefundDetailActivity::class.java.name)
        finish()
    }
}
