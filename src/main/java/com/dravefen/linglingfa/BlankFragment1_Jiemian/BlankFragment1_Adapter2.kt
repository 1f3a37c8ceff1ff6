/*
 * Supplies the inner list shown inside each row of BlankFragment1_Adapter. It has five fixed rows
 * inflated from fragment_buju1, and each row's content comes entirely from that layout, since
 * binding writes nothing to it. Calling fnotifyDataSetChanged stores strings and a mode and
 * triggers a rebind, but neither the row count nor what a row shows depends on them.
 */
package com.dravefen.linglingfa.BlankFragment1_Jiemian

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvoria.waterdispenser.R

class BlankFragment1_Adapter2(private val context: Context) :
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
        val view = mInflater.inflate(
            R.layout.fragment_buju1,
            null
        )
        // Attaching a listener, even one with an empty body, makes the row view clickable, so it
        // shows touch feedback and consumes taps.
        view.setOnClickListener {
        }
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is MyViewHolder) {
        }
    }

    /**
     * Fixed at five rows, so a rebind from fnotifyDataSetChanged cannot change this count.
     */
    override fun getItemCount(): Int {
        return 5
    }

    /**
     * Each position is its own view type, so holders are recycled only within the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Holds no view references because binding writes nothing to the row.
     */
    internal inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    init {
        mInflater = LayoutInflater.from(context)
    }
}
