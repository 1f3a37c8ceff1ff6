/*
 * Binds trade notification entries into list rows, showing each entry's creation time, title and
 * details text as they are, with no formatting.
 */
package com.lorvoria.waterdispenser.adapter

import android.content.Context

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.TradingMsgBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder

class TradingMsgAdapter(context: Context, list: List<TradingMsgBean.Data.DataList>) :
    BaseRecyclerAdapter<TradingMsgBean.Data.DataList>(
        context,
        list, R.layout.jiaoyixiaoxi_buju
    ) {
    /**
     * All three fields are set on every bind, so a recycled row never keeps text from another
     * message.
     */
    override fun convert(holder: RecyclerViewHolder, data: TradingMsgBean.Data.DataList, position: Int) {
        holder.setText(R.id.tvTime, data.create_time)
        holder.setText(R.id.tvTitle,data.title)
        holder.setText(R.id.tvContent,data.details)

    }

}
