/*
 * Binds one coupon order row per item. convert() fills in the shop, coupon and price text and
 * shows the pay or refund action area according to order_status. The row's buttons either open
 * another screen through the hosting BaseActivity or, for delete, call a position callback that
 * the owner registers with setOnDeleteClickListener. One order_status value drives both the label
 * shown and where tvTuikuang leads, so the codes 0 to 6 must stay consistent across both when
 * blocks.
 */
package com.lorvoria.waterdispenser.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.CouponOrderListBean
import com.lorvoria.waterdispenser.ui.order.ApplyRefundActivity
import com.lorvoria.waterdispenser.ui.order.ApplyRefundDetailActivity
import com.lorvoria.waterdispenser.ui.order.CouponOrderDetailActivity
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder


/**
 * 订单列表Adapter
 */
class CouponsOrderListAdapter(
    context: Context,
    list: List<CouponOrderListBean.OrderList>
) : BaseRecyclerAdapter<CouponOrderListBean.OrderList>(context, list, R.layout.item_list_order) {

    /**
     * Holds the delete callback; it stays null until setOnDeleteClickListener is called, and until
     * then delete taps do nothing.
     */
    private var onDeleteClick: ((position: Int) -> Unit)? = null

    @SuppressLint("SetTextI18n")
    override fun convert(holder: RecyclerViewHolder, data: CouponOrderListBean.OrderList, position: Int) {
        // The nullable casts let a layout that lacks these ids skip the status updates below
        // instead of throwing.
        val tvOrderStatus = holder.getView(R.id.tvOrderStatus) as TextView?
        val tvTuikuang = holder.getView(R.id.tvTuikuang) as TextView?
        holder.setVisibility2(R.id.itemPay, data.order_status == 0)
        // itemPay shows only for status 0 and itemRefund only for status 1, so at most one of the
        // two areas is visible at a time.
        holder.setVisibility2(R.id.itemRefund, 1 == data.order_status)
        holder.setOnClickListener(R.id.tvApplyRefund) {
            val bundle = Bundle()
            // The whole order is passed under the key "data", so OrderList must be Serializable at
            // runtime. mContext must be a BaseActivity, or the cast throws on tap.
            bundle.putSerializable("data", data)
            (mContext as BaseActivity<*, *>).toActivity(ApplyRefundActivity::class.java, bundle)
        }
        holder.setOnClickListener(R.id.tvDel) {
            // Reads layoutPosition at tap time rather than the bound position, so the callback
            // gets the row's place in the list when it is clicked.
            onDeleteClick?.invoke(holder.layoutPosition)
        }
        holder.setOnClickListener(R.id.tvTuikuang) {
            // Statuses 4, 5 and 6 open ApplyRefundDetailActivity with the full order. Any other
            // status opens CouponOrderDetailActivity with only order_id; in practice that is 2 or
            // 3, because 0 and 1 hide this button.
            when (data.order_status) {
                4, 5, 6 -> {
                    val bundle = Bundle()
                    bundle.putSerializable("data", data)
                    (mContext as BaseActivity<*, *>).toActivity(ApplyRefundDetailActivity::class.java, bundle)
                }
                else -> {
                    val bundle = Bundle()
                    bundle.putInt("orderId", data.order_id)
                    (mContext as BaseActivity<*, *>).toActivity(CouponOrderDetailActivity::class.java, bundle)
                }
            }
        }
        holder.setText(R.id.tvShopName, data.shop_name)
        holder.setImageResource(R.id.ivCouponLogo, data.photo)
        holder.setText(R.id.tvCouponName, data.goods_name)
        holder.setText(R.id.tvCreateTime, data.create_time)
        holder.setCircleImageResource(R.id.ivShopLogo, data.shop_logo)
        // For num 2 and need_pay 19.9 this shows "2张 | ¥19.9".
        holder.setText(R.id.tvPayState, "${data.num}张 | ¥${data.need_pay}")
        // Statuses 0 and 1 hide tvTuikuang, 2 and 3 give it the order-detail label, and 4 to 6
        // give it the refund-detail label, matching the click routing above.
        when (data.order_status) {
            0 -> {
                tvOrderStatus?.text = "待付款"
                tvTuikuang?.visibility = View.GONE
            }
            1 -> {
                tvOrderStatus?.text = "待使用"
                tvTuikuang?.visibility = View.GONE
            }
            2 -> {
                tvOrderStatus?.text = "已完成"
                tvTuikuang?.text = "订单详情"
                tvTuikuang?.visibility = View.VISIBLE
            }
            3 -> {
                tvOrderStatus?.text = "已取消"
                tvTuikuang?.text = "订单详情"
                tvTuikuang?.visibility = View.VISIBLE
            }
            4 -> {
                tvOrderStatus?.text = "退款中"
                tvTuikuang?.text = "退款详情"
                tvTuikuang?.visibility = View.VISIBLE
            }
            5 -> {
                tvOrderStatus?.text = "退款失败"
                tvTuikuang?.text = "退款详情"
                tvTuikuang?.visibility = View.VISIBLE
            }
            6 -> {
                tvOrderStatus?.text = "退款成功"
                tvTuikuang?.text = "退款详情"
                tvTuikuang?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Registers the delete handler; a later call replaces the earlier one.
     */
    fun setOnDeleteClickListener(onDeleteClick: (position: Int) -> Unit) {
        this.onDeleteClick = onDeleteClick
    }

}
