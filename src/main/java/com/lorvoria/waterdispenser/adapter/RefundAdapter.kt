/*
 * Single-choice list of strings; mSelectPosition holds the picked row and starts at 0, so the
 * first row begins selected.
 */
package com.lorvoria.waterdispenser.adapter

import android.content.Context
import com.lorvoria.waterdispenser.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder

class RefundAdapter(context: Context, list: List<String>): BaseRecyclerAdapter<String>(context, list, R.layout.item_list_refund) {
    var mSelectPosition = 0
    override fun convert(holder: RecyclerViewHolder, t: String, position: Int) {
        holder.setImageResource(R.id.ivSelect, if (mSelectPosition == holder.getAdapterPosition()) R.mipmap.icon_cb_select else R.mipmap.icon_cb_unselect)
        holder.convertView.setOnClickListener {
            // A tap records the row's adapter position and rebinds every row, so the old tick
            // clears and the new one appears.
            mSelectPosition = holder.adapterPosition
            notifyDataSetChanged()
        }
        holder.setText(R.id.tvTitle, t)
    }
}
