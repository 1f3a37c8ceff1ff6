/*
 * Shows a list of strings as rows of item_bottom_select, writing each string into the row's tvInfo
 * text view; the list and row layout are handed to BaseRecyclerAdapter.
 */
package com.jallerex.yunlibrary.adapter

import android.content.Context
import android.widget.TextView

import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder

class Bottom_Select_Adapter(mContext: Context, list:List<String>) :BaseRecyclerAdapter<String>(mContext,list, R.layout.item_bottom_select) {

    override fun convert(holder: RecyclerViewHolder, t: String, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvInfo).text=t

    }

}
