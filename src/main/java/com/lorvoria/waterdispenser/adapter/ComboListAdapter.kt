/*
 * Each outer row ignores its own string and shows a nested list of the same two fixed item lines
 * through ShopListAdapter.
 */
package com.lorvoria.waterdispenser.adapter

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvoria.waterdispenser.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder

import java.util.Arrays

class ComboListAdapter(context: Context, list: MutableList<String>) :
    BaseRecyclerAdapter<String>(context, list, R.layout.item_list_combo_shop_list) {
    override fun convert(holder: RecyclerViewHolder, t: String, position: Int) {
        val rvList = holder.getView<RecyclerView>(R.id.rvList)
        // A new layout manager and inner adapter are made on every bind of the row.
        rvList?.layoutManager = LinearLayoutManager(mContext)
        // Turns off nested scrolling so drag gestures scroll the outer list rather than this inner
        // one.
        rvList?.isNestedScrollingEnabled = false
        rvList?.adapter = ShopListAdapter(
            mContext, Arrays.asList(
                "·海苔纳豆（1份）",
                "·牛肉沙拉（1份）"
            )
        )
    }

    /**
     * Puts each string into tvName, one line per item.
     */
    private inner class ShopListAdapter(context: Context, list: MutableList<String>) :
        BaseRecyclerAdapter<String>(context, list, R.layout.item_list_shop_list) {
        override fun convert(holder: RecyclerViewHolder, data: String, position: Int) {
            holder.setText(R.id.tvName, data)
        }

    }
}
