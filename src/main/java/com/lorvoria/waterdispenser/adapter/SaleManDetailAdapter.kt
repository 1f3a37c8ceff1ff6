/*
 * Lists salesman ledger entries with text, time and a signed amount; type 3 entries read their
 * state from status, and all other types read theirs from frozen_status.
 */
package com.lorvoria.waterdispenser.adapter

import android.content.Context
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.SaleManDetailBean.DataList
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder

class SaleManDetailAdapter(context: Context, list: List<DataList>): BaseRecyclerAdapter<DataList>(context, list, R.layout.item_list_saleman_detail) {
    override fun convert(holder: RecyclerViewHolder, data: DataList, position: Int) {
        holder.setText(R.id.tvName, data.content)
        holder.setText(R.id.tvTime, data.create_time)
        // Type 3 gets a minus sign, so money 12.5 shows as -12.5, while every other type shows
        // +12.5.
        holder.setText(R.id.tvMoney, "${if (data.type == 3) "-" else "+"}${data.money}")
        if (data.type == 3) {
            holder.setText(R.id.tvState, when(data.status) {
                0 -> "处理中"
                1 -> "成功"
                else -> "失败"
            })
        } else {
            holder.setText(R.id.tvState, when(data.frozen_status) {
                0 -> "冻结中"
                1 -> "已入账"
                else -> "已退款"
            })
        }
    }
}
