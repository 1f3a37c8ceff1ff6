/*
 * Loads one order's refund detail by the "orderId" extra and fills the screen when the presenter
 * calls getRefundDetail. order_status picks the texts: 5 is in progress, 6 is refunded, and 7 is
 * rejected, where the route row shows the refusal reason instead. A rejected order shows a button
 * that opens RefundActivity with request code 100. When that screen returns result code 100, the
 * detail is fetched again for the saved orderId.
 */
package com.lorvoria.waterdispenser.ui.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.OrderDetailBean
import com.lorvoria.waterdispenser.presenter.RefundListDetailPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.tools.ToastUtil
import kotlinx.android.synthetic.main.activity_refund_list_detail.*

//退款/售后详情
class RefundListDetailActivity : BaseActivity<RefundListDetailActivity, RefundListDetailPresenter>() {
    override fun initPresenter(): RefundListDetailPresenter {
        return RefundListDetailPresenter()
    }

    override fun initView() {
        super.initView()
        baseHead.setTitle("退款售后")
    }

    // Kept as a field so onActivityResult can reload the same order; it is 0 when the extra is
    // missing.
    var orderId: Int = 0
    override fun initData() {
        super.initData()
        orderId = intent.getIntExtra("orderId", 0)
        mPresenter?.getRefundDetail(orderId)
    }

    fun getRefundDetail(data: OrderDetailBean.Data) {
        // Status 7 hides the refund state and relabels the route row; both are restored first,
        // since a reload after reapplying can bring 5 or 6.
        tvRefundState.visibility = View.VISIBLE
        lujin.text = "退款路径"
        when (data.order_details.order_status) {
            5 -> {
                tvState.text = "处理中"
                tvStateTips.text = "您的退款申请商家正在处理中 请您耐心等待"
                tvRefundState.text = "退款中"
                // A pay_type of 2 shows Alipay, and any other value shows WeChat.
                tvRefundRoute.text = "退回到" + (if (data.order_details.pay_type == 2) "支付宝" else "微信")
            }
            6 -> {
                tvState.text = "已退款"
                tvStateTips.text = "您的退款申请商家已处理"
                tvRefundState.text = "已到账"
                tvRefundRoute.text = "退回到" + (if (data.order_details.pay_type == 2) "支付宝" else "微信")
            }
            7 -> {
                tvState.text = "退款拒绝"
                tvStateTips.text = "您的退款商家已经拒绝，您可以联系卖家或者重新发起退款"
                // INVISIBLE hides the refund state but keeps its space.
                tvRefundState.visibility = View.INVISIBLE
                lujin.text = "退款拒绝原因"
                tvRefundRoute.text = data.order_details.refuse_content.toString()
            }
        }

        tvRefund.visibility = if (data.order_details.order_status == 7) View.VISIBLE else View.GONE
        // The listener is set for every status but can only be tapped when the button is visible,
        // which is status 7. A status field of 1 blocks reapplying with a toast.
        tvRefund.setOnClickListener {
            if (data.order_details.status == 1) {
                ToastUtil.showToast("已过追溯时效")
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putSerializable("data", data.order_details)
            toActivityResult(RefundActivity::class.java, 100, bundle)
        }
        // Shadows the parameter with order_details, so the lines below read its fields directly.
        val data = data.order_details
        Glide.with(this).load(data.photo)
            .into(ivShop)
        tvShopName.text = data.goods_name
        tvGuige.text = "规格：" + data.key_name
        tvPrice.text = "¥" + data.goods_price
        tvYuanyin.text = data.refund_content.toString()
        tvRefundPrice.text = data.need_pay.toString()
        tvRefundtTime.text = data.refund_time
        tvPayPrice.text = data.need_pay.toString()
        tvRefundNum.text = data.order_sn


        // Opens the customer service chat page in WebviewActivity, passing url and title extras.
        tvKefu.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("url", "https://tb.53kf.com/code/app/YOUR_53KF_APP_ID/1")
            bundle.putString("title", "示例客服")
            toActivity(WebviewActivity::class.java, bundle)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only when request 100 returns result code 100, so cancelling RefundActivity
        // leaves the screen unchanged.
        if (requestCode == 100 && resultCode == 100) {
            mPresenter?.getRefundDetail(orderId)
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_refund_list_detail
    }
}
