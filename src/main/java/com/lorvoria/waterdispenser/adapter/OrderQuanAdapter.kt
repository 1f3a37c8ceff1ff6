/*
 * Shows one string per row, and every row shares the single order status passed in, which sets the
 * state label and decides whether the text is grey and struck through.
 */
package com.lorvoria.waterdispenser.adapter

import android.content.Context
import android.graphics.Paint
import android.widget.TextView
import com.lorvoria.waterdispenser.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder

class OrderQuanAdapter(context: Context, list: List<String>, val orderStatus: Int): BaseRecyclerAdapter<String>(context, list, R.layout.item_list_order_quan) {
    override fun convert(holder: RecyclerViewHolder, data: String, position: Int) {
        holder.setText(R.id.tvTitle, data)
        val tvTitle = holder.getView(R.id.tvTitle) as TextView?
        val stateText = when(orderStatus) {
            0, 1 -> ""
            4 -> "退款中"
            5 -> "退款失败"
            6 -> "退款成功"
            else -> "已使用"
        }
        holder.setText(R.id.tvState, stateText)
        if (orderStatus == 0 || orderStatus == 1) {
            tvTitle?.setTextColor(mContext.resources.getColor(R.color.gray333))
        } else {
            tvTitle?.setTextColor(mContext.resources.getColor(R.color.gray999))
            // Assigning these flags replaces the paint's existing flags rather than adding to
            // them.
            tvTitle?.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }
        // No status has a click action yet
        holder.setOnClickListener(R.id.tvState) {
            when (orderStatus) {
                0 -> {

                }
                1 -> {

                }
                4 -> {

                }
                5 -> {

                }
                6 -> {

                }
            }
        }
    }
}
