/*
 * Shows a fixed outer list of ten rows, each inflated from fragment_buju and holding its own
 * nested RecyclerView. Every bind gives that nested list a fresh one-column GridLayoutManager and
 * a new BlankFragment1_Adapter2, so each row stacks that adapter's five items in a single column.
 * The row count does not depend on the strings or mode passed to fnotifyDataSetChanged.
 */
package com.dravefen.linglingfa.BlankFragment1_Jiemian

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvoria.waterdispenser.R

class BlankFragment1_Adapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater
    private var listBeans: Array<String>? = null
    private var panduan = 1
    private var onclicfenleiadapter: OnClicFenleiAdapter? = null
    private var gridLayoutManager: GridLayoutManager? = null
    val tv_btnImgview1 = arrayOf(
        R.mipmap.wutu, R.mipmap.wutu, R.mipmap.wutu, R.mipmap.wutu,
        R.mipmap.wutu, R.mipmap.wutu, R.mipmap.wutu, R.mipmap.wutu
    )
    val tv_btnImgview2 = arrayOf(
        R.mipmap.wutu, R.mipmap.wutu, R.mipmap.wutu, R.mipmap.wutu,
        R.mipmap.wutu, R.mipmap.wutu, R.mipmap.wutu
    )
    /**
     * Stores the strings and mode, then rebinds every visible row, which rebuilds each row's
     * nested adapter.
     */
    fun fnotifyDataSetChanged(listBeans: Array<String>, panduan: Int) {
        this.listBeans = listBeans
        this.panduan = panduan
        super.notifyDataSetChanged()
    }

    interface OnClicFenleiAdapter {
        fun onClicviewpager(position: Int)
    }

    fun setOnClicviewpagerAdapter(onclicfenleiadapter: OnClicFenleiAdapter) {
        this.onclicfenleiadapter = onclicfenleiadapter
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view =
            mInflater.inflate(R.layout.fragment_buju, null)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is MyViewHolder) {
            // A new layout manager and adapter are made on every bind, so a rebound row starts its
            // nested list from scratch.
            var gridLayoutManager = GridLayoutManager(context, 1)
            holder.shuzheRecyclerView.setLayoutManager(gridLayoutManager)
            //设置Adapter展示
            var mAdapter: BlankFragment1_Adapter2? = BlankFragment1_Adapter2(context)
            holder.shuzheRecyclerView.setAdapter(mAdapter)
        }
    }

    /**
     * Always ten rows, whatever listBeans holds.
     */
    override fun getItemCount(): Int {
        return 10
    }

    /**
     * Returning the position makes each row its own view type, so a holder is only recycled for
     * the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * The lookup throws at holder creation if fragment_buju lacks shuzhe_RecyclerView or that view
     * is not a RecyclerView.
     */
    internal inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val shuzheRecyclerView: RecyclerView

        init {
            shuzheRecyclerView = itemView.findViewById<RecyclerView>(R.id.shuzhe_RecyclerView)
        }
    }

    init {
        mInflater = LayoutInflater.from(context)
    }
}
