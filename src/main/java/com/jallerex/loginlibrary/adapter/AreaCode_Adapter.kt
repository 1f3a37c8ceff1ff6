/*
 * Fills each item_areacode row with a region's chinese_name and phone_code from AreaCodeBean.
 */
package com.jallerex.loginlibrary.adapter

import android.content.Context
import android.widget.TextView

import com.jallerex.loginlibrary.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder
import com.jallerex.yunlibrary.bean.AreaCodeBean

class AreaCode_Adapter(context: Context, list: MutableList<AreaCodeBean>) :
    BaseRecyclerAdapter<AreaCodeBean>(context, list, R.layout.item_areacode) {
    override fun convert(holder: RecyclerViewHolder, t: AreaCodeBean, position: Int) {
        // Both TextViews are looked up by id on every bind rather than cached, so the layout must
        // contain the ids area and code.
        holder.itemView.findViewById<TextView>(R.id.area).text = t.chinese_name
        holder.itemView.findViewById<TextView>(R.id.code).text = t.phone_code
    }

}
