/*
 * Adapts a list to a RecyclerView using one row layout, and subclasses bind each item in convert.
 * Each holder gets its click listener once, when it is created. That listener reports the holder's
 * adapter position at click time to the lambda listener and then to the interface listener, and
 * either may be unset. setData swaps in a new list and notifies the view.
 */
package com.jallerex.yunlibrary.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdapter<T> : RecyclerView.Adapter<RecyclerViewHolder> {
    var mContext: Context
        protected set
    protected var mDatas: List<T>
    protected var mLayoutId: Int
    protected var mOnItemClickListener: OnItemClickListener? = null
    abstract fun convert(holder: RecyclerViewHolder, t: T, position: Int)

    constructor(mContext: Context, mDatas: List<T>, mLayoutId: Int) {
        this.mContext = mContext
        this.mDatas = mDatas
        this.mLayoutId = mLayoutId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val viewHolder: RecyclerViewHolder = RecyclerViewHolder.get(mContext, parent, mLayoutId)
        // The listener is attached once per holder, so the position is read at click time. This
        // keeps it correct after the holder is rebound to another item.
        viewHolder.convertView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val position: Int = viewHolder.getAdapterPosition()
                if (onItemClick != null) onItemClick!!(v, viewHolder, position)
                if (mOnItemClickListener != null) mOnItemClickListener!!.onItemClick(v, viewHolder, position)
            }
        })
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        // getItemCount bounds position, so this index stays within mDatas.
        convert(holder, mDatas.get(position), position)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    fun setData(datas: List<T>, pos: Int) {
        // Keeps the given list reference and does not merge it with the old one.
        mDatas = datas
        // A pos of 0 redraws everything. Any other value reports one insertion at pos + 1, so pos
        // 4 reports an item inserted at index 5.
        if (pos == 0) {
            super.notifyDataSetChanged()
        } else {
            super.notifyItemInserted(pos + 1)
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    var onItemClick: ((v: View, holder: RecyclerViewHolder, position: Int) -> Unit)? = null

    /**
     * The lambda is stored apart from the interface listener, so setting one does not clear the
     * other. Both fire if both are set.
     */
    fun setOnItemClickListener(onItemClick: (v: View, holder: RecyclerViewHolder, position: Int) -> Unit) {
        this.onItemClick = onItemClick
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, holder: RecyclerViewHolder?, position: Int)
    }
}
