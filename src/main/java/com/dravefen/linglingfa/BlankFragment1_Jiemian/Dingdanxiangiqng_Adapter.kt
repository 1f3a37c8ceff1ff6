/*
 * Shows one row per string in listBeans, inflated from wodeanniu_buju, in one of three styles
 * chosen by panduan. fnotifyDataSetChanged must be called before the list is first laid out,
 * because getItemCount and onBindViewHolder read the lateinit listBeans. In modes 1 and 2 a row
 * shows its string with an icon taken from tv_btnImgview1 or tv_btnImgview2 at the same index. In
 * mode 3 the icon area is hidden and tvData shows the row's position, so the fifth row shows "4".
 * Tapping a row reports its position to the listener set through setOnClicviewpagerAdapter.
 */
package com.dravefen.linglingfa.BlankFragment1_Jiemian

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvoria.waterdispenser.R

class Dingdanxiangiqng_Adapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater
    private lateinit var listBeans: Array<String>
    private var panduan = 1
    private lateinit var onclicfenleiadapter: OnClicFenleiAdapter
    private var gridLayoutManager: GridLayoutManager? = null
    /**
     * Eight icons, so mode 1 allows at most eight strings; binding a ninth row indexes past the
     * end and throws.
     */
    val tv_btnImgview1 = arrayOf(
        R.mipmap.wutu, R.mipmap.wutu, R.mipmap.wutu, R.mipmap.wutu,
        R.mipmap.wutu, R.mipmap.wutu, R.mipmap.wutu, R.mipmap.wutu
    )
    /**
     * Seven icons, so mode 2 allows at most seven strings.
     */
    val tv_btnImgview2 = arrayOf(
        R.mipmap.wutu, R.mipmap.wutu, R.mipmap.wutu, R.mipmap.wutu,
        R.mipmap.wutu, R.mipmap.wutu, R.mipmap.wutu
    )
    init {
        mInflater = LayoutInflater.from(context)

    }

    /**
     * Replaces the strings and mode together and rebinds every row, so a mode change restyles rows
     * already on screen.
     */
    fun fnotifyDataSetChanged(listBeans: Array<String>, panduan: Int) {
        this.listBeans = listBeans
        this.panduan = panduan
        super.notifyDataSetChanged()
    }

    interface OnClicFenleiAdapter {
        fun onClicviewpager(position: Int)
    }

    /**
     * Must be called before any row is tapped, because the click handler reads this lateinit
     * field.
     */
    fun setOnClicviewpagerAdapter(onclicfenleiadapter: OnClicFenleiAdapter) {
        this.onclicfenleiadapter = onclicfenleiadapter
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = mInflater.inflate(
            R.layout.wodeanniu_buju,
            null
        )
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is MyViewHolder) {
            holder.tvName.text = listBeans[position]
            // For a panduan other than 1, 2 or 3 the name is still set, but visibility and icon
            // stay as the layout or an earlier bind left them.
            if (panduan == 1) {
                holder.wodeivImgRelativeLayout
                    .visibility = View.VISIBLE
                holder.tvData
                    .visibility = View.GONE
                holder.wodeivBtnImg
                    .setBackgroundResource(tv_btnImgview1[position])
            } else if (panduan == 2) {
                holder.wodeivImgRelativeLayout
                    .visibility = View.VISIBLE
                holder.tvData
                    .visibility = View.GONE
                holder.wodeivBtnImg
                    .setBackgroundResource(tv_btnImgview2[position])
            } else if (panduan == 3) {
                holder.wodeivImgRelativeLayout
                    .visibility = View.GONE
                holder.tvData
                    .visibility = View.VISIBLE
                holder.tvData.text = position.toString() + ""
            }
            holder.dianjiaLinearlayout
                .setOnClickListener(View.OnClickListener {
                    // The reported position is the one captured when this row was bound; for
                    // example, the third row reports 2 until it is bound again.
                    if (onclicfenleiadapter != null) onclicfenleiadapter.onClicviewpager(
                        position
                    )
                })
        }
    }

    /**
     * One row per string in listBeans.
     */
    override fun getItemCount(): Int {
        return if (listBeans != null) {
            listBeans!!.size
        } else {
            0
        }
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Each view is looked up once per holder; every id must exist in wodeanniu_buju with the
     * matching view type, or holder creation throws.
     */
    internal inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val wodeivBtnImg: ImageView
        val tvName: TextView
        val tvData: TextView
        val dianjiaLinearlayout: LinearLayout
        val wodeivImgRelativeLayout: RelativeLayout

        init {
            wodeivBtnImg = itemView.findViewById<ImageView>(R.id.wodeiv_btnImg)
            tvName = itemView.findViewById<TextView>(R.id.tvName)
            tvData = itemView.findViewById<TextView>(R.id.tvData)
            dianjiaLinearlayout = itemView.findViewById<LinearLayout>(R.id.dianjia_Linearlayout)
            wodeivImgRelativeLayout = itemView.findViewById<RelativeLayout>(R.id.wodeiv_ImgRelativeLayout)
        }
    }
}
