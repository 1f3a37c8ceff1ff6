/*
 * Lists strings with a checkbox icon each, driven by the flag list mSelectPositionList that runs
 * alongside the items.
 */
package com.lorvoria.waterdispenser.adapter

import android.content.Context

import com.lorvoria.waterdispenser.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder

class ApplyRefundQuanAdapter(context: Context, list: MutableList<String>) :
    BaseRecyclerAdapter<String>(context, list, R.layout.item_list_order_quan_1) {
    var mSelectPositionList: ArrayList<Boolean> = ArrayList()

    /**
     * Adds one false flag per initial item so flag indexes match row positions. The flags are
     * sized only here.
     */
    init {
        list.forEach {
            mSelectPositionList.add(false)
        }
    }

    override fun convert(holder: RecyclerViewHolder, t: String, position: Int) {
        holder.setText(R.id.tvName, t)
        holder.setImageResource(
            R.id.ivSelect,
            if (mSelectPositionList[position]) R.mipmap.icon_cb_select else R.mipmap.icon_cb_unselect
        )
    }
}
