/*
 * Shows identities in a single-choice list, checking only the row whose position equals
 * mSelectIndex.
 */
package com.lorvoria.waterdispenser.adapter

import android.content.Context

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.Identity
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder

/**
 * 描述：选择身份的列表
 */
class SelectIdentityAdapter(context: Context, list: MutableList<Identity>) :
    BaseRecyclerAdapter<Identity>(context, list, R.layout.item_select_identity) {
    /**
     * Position of the chosen row. It starts at 0, so the first identity is preselected, and
     * callers read it to learn the choice.
     */
    var mSelectIndex = 0

    override fun convert(holder: RecyclerViewHolder, data: Identity, position: Int) {
        holder.setImageResource(R.id.ivImg, data.identityIcon)
        holder.setText(R.id.tvName, data.identityName)
        holder.setText(R.id.tvTips, data.tips)
        holder.setImageResource(R.id.ivSelect, if (mSelectIndex == position) R.mipmap.icon_cb_select else R.mipmap.icon_cb_unselect)
        holder.convertView.setOnClickListener {
            // A full refresh is needed so the previously checked row is redrawn unchecked.
            mSelectIndex = position
            notifyDataSetChanged()
            onItemClick?.invoke(it, holder, position)
        }
    }

}
