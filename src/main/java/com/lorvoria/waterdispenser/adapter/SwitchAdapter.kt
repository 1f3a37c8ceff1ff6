/*
 * Lists titled rows, each with a switch that ignores touches, plus a divider under every row
 * except the last.
 */
package com.lorvoria.waterdispenser.adapter

import android.content.Context
import android.widget.Switch

import com.lorvoria.waterdispenser.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder

/**
 * 描述：开关列表
 */
class SwitchAdapter(context: Context, list: List<String>) :
    BaseRecyclerAdapter<String>(context, list, R.layout.item_list_switch) {

    override fun convert(holder: RecyclerViewHolder, t: String, position: Int) {

        // The divider is hidden only when position equals mDatas.size - 1. With three titles, rows
        // 0 and 1 show it.
        holder.setVisibility(R.id.line, position != mDatas.size - 1)
        holder.setText(R.id.tvTitle,t)
        // 消费所有触摸事件，开关不可手动切换
        holder.getView<Switch>(R.id.switchWater)?.setOnTouchListener { v, event ->
            true
        }

    }

}
