/*
 * Single-choice list of reason strings. Tapping a row makes it the chosen one and redraws the
 * list, and applyReson returns the chosen text.
 */
package com.lorvoria.waterdispenser.adapter

import android.content.Context

import com.lorvoria.waterdispenser.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder

class ApplyResonAdapter(
    context: Context,
    list: List<String>
) : BaseRecyclerAdapter<String>(context, list, R.layout.item_list_apply_reson) {

    /**
     * Starts at 0, so the first item counts as chosen before any tap. applyReson therefore needs
     * at least one item.
     */
    var mSelectPosition = 0
    val applyReson: String
        get() = mDatas.get(mSelectPosition)

    override fun convert(holder: RecyclerViewHolder, t: String, position: Int) {
        holder.setText(R.id.tvName, t)
        holder.setImageResource(
            R.id.ivSelect,
            if (mSelectPosition == position) R.mipmap.icon_cb_select else R.mipmap.icon_cb_unselect
        )

        holder.convertView.setOnClickListener {
            mSelectPosition = position
            // Redraws all rows so the icon of the previously chosen row turns off.
            notifyDataSetChanged()
        }
    }
}
