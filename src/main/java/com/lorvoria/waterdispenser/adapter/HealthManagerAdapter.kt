/*
 * Binds HealthManager rows into a recycler list and styles each value by whether it holds a real
 * reading or the "-" placeholder.
 */
package com.lorvoria.waterdispenser.adapter

import android.content.Context
import android.widget.TextView
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.HealthManager
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder
import com.jallerex.yunlibrary.utils.DisplayUtil

class HealthManagerAdapter(context: Context, list: List<HealthManager>): BaseRecyclerAdapter<HealthManager>(context, list, R.layout.item_list_health_manger){
    override fun convert(holder: RecyclerViewHolder, data: HealthManager, position: Int) {
        val tvTitle = holder.getView(R.id.tvTitle) as TextView?
        val tvData = holder.getView(R.id.tvData) as TextView?
        tvTitle?.text = data.title
        tvData?.text = data.data
        // A "-" value falls back to gray333 at 14F, while any other value uses its own colour
        // resource and text size.
        tvData?.setTextColor(mContext.resources.getColor(if (data.data != "-") data.textColorType.color else R.color.gray333))
        tvData?.textSize = if (data.data != "-") data.textSize.toFloat() else 14F
        // Only a text size of exactly 20 drops the 5dp top padding, and this check ignores the "-"
        // case.
        tvData?.setPadding(0,if (data.textSize == 20) 0 else DisplayUtil.dip2px(mContext, 5F),0,0)

        // The divider line is hidden on the last row only.
        holder.setVisibility(R.id.line, position != mDatas.size - 1)
    }
}
