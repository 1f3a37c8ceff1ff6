/*
 * Binds refund orders into cards showing refund amount, shop, goods, spec and a status label;
 * tapping a card opens RefundListDetailActivity with the order id, and the delete button reports
 * the row to a callback set through setOnDeleteClickListener.
 */
package com.lorvoria.waterdispenser.adapter

import android.content.Context
import android.os.Bundle
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.OrderListBean
import com.lorvoria.waterdispenser.ui.order.RefundListDetailActivity
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder

class RefundListAdapter(context: Context, list: List<OrderListBean.OrderList>): BaseRecyclerAdapter<OrderListBean.OrderList>(context, list, R.layout.qunabudingdan_buju) {

    private var onDeleteClick: ((Int) -> Unit)? = null

    override fun convert(holder: RecyclerViewHolder, data: OrderListBean.OrderList, position: Int) {
        holder.setText(R.id.tvPriceExplain, "退款金额：¥")
        holder.setText(R.id.tvPrice, data.need_pay.toString())
        holder.setText(R.id.tvShopNames, data.shop_name)
        holder.setText(R.id.tvGoodsName, data.goods_name)
        holder.setCircleImageResource(R.id.ivShopLogo, data.shop_logo)
        holder.setImageResource(R.id.ivGoodsCover, data.photo)
        holder.setText(R.id.tvKeyName, data.key_name)
        holder.setText(R.id.tvOrderState,
            when(data.order_status) {
                5 -> "退款申请中"
                6 -> "退款成功"
                7 -> "退款失败"
                else -> "待处理"
            })
        // Delete appears only for finished refunds, meaning status 6 or 7.
        holder.setVisibility(R.id.tvDelete, data.order_status == 6 || data.order_status == 7)

        // 查看详情
        holder.setOnClickListener(R.id.llContent) {
            // Navigation casts mContext to BaseActivity, so this adapter must be built with such
            // an activity as its context.
            val bundle = Bundle().apply {
                putInt("orderId", data.order_id)
            }
            (mContext as BaseActivity<*, *>).toActivity(RefundListDetailActivity::class.java, bundle)
        }
        // 删除
        holder.setOnClickListener(R.id.tvDelete) {
            // The position passed on is the one captured when this row was bound, not one read at
            // click time.
            onDeleteClick?.invoke(position)
        }
    }

    fun setOnDeleteClickListener(onDeleteClick: ((Int) -> Unit)) {
        this.onDeleteClick = onDeleteClick
    }
}
