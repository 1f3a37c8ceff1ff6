/*
 * Shows a short list of menu labels in one of three modes chosen by panduan. Mode 1 pairs each
 * label with an icon from tv_btnImgview1, mode 2 with an icon from tv_btnImgview2, and mode 3
 * hides the icon and shows a value from valueList under a gray label. Callers load labels and mode
 * together through fnotifyDataSetChanged, and for mode 3 they load values through setValues. Taps
 * on an entry are passed by position to the OnClicFenleiAdapter set with
 * setOnClicviewpagerAdapter.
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

class MyServiceAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listBeans : ArrayList<String> =  ArrayList()
    private var onclicfenleiadapter : OnClicFenleiAdapter ?= null
    private var gridLayoutManager: GridLayoutManager? = null
    /**
     * Six fixed slots, read by position in mode 3; slots never filled stay null.
     */
    var valueList = arrayOfNulls<String>(6)
    private var panduan: Int =1// 1 代表是订单 ， 2 代表的是服务，3 代表的是数据展示

    /**
     * Clears and refills the label list in place, then switches mode before a full refresh, so the
     * next bind of every row uses the new labels and mode together.
     */
    fun fnotifyDataSetChanged(listBeans : List<String>, panduan : Int) {
        this.listBeans?.clear();
        this.listBeans?.addAll(listBeans)
        this.panduan = panduan
        super.notifyDataSetChanged()
    }
    fun setOnClicviewpagerAdapter(onclicfenleiadapter : OnClicFenleiAdapter) {
        this.onclicfenleiadapter = onclicfenleiadapter
    }
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.wodeanniu_buju,null)
        return MyViewHolder(view)
    }
    /**
     * Icons are indexed directly by position, so mode 1 supports at most four labels and mode 2 at
     * most five. A longer list throws ArrayIndexOutOfBoundsException when the extra row binds.
     */
    val tv_btnImgview1 = arrayOf(
        R.mipmap.icon_daifukuang , R.mipmap.icon_daifahuo, R.mipmap.icon_daishouhuo, R.mipmap.icon_shouhou
    )
    val tv_btnImgview2 = arrayOf(
        R.mipmap.icon_ka_order , R.mipmap.icon_address, R.mipmap.icon_help, R.mipmap.icon_kefu
        ,R.mipmap.icon_about
    )
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if(viewHolder is MyViewHolder){
            viewHolder.tvName.text = listBeans?.get(position)
            // The layout's label color, which mode 3 below turns gray.
            viewHolder.tvName.setTextColor(context.getResources().getColor(com.jallerex.yunlibrary.R.color.gray333))
            if(panduan == 1){
                viewHolder.wodeivImgRelativeLayout.visibility = View.VISIBLE
                viewHolder.tvData.visibility = View.GONE
                viewHolder.tvText.visibility = View.GONE
                viewHolder.wodeivBtnImg.setBackgroundResource(tv_btnImgview1[position])
            }else if(panduan == 2){
                viewHolder.wodeivImgRelativeLayout.visibility = View.VISIBLE
                viewHolder.tvData.visibility = View.GONE
                // In mode 2 the extra text view is shown only on the row whose label matches this
                // literal exactly.
                viewHolder.tvText.visibility = if(listBeans!![position] == "帮助反馈")View.VISIBLE else View.GONE
                viewHolder.wodeivBtnImg.setBackgroundResource(tv_btnImgview2[position])
            }else if(panduan == 3){
                viewHolder.wodeivImgRelativeLayout.visibility = View.GONE
                viewHolder.tvData.visibility = View.VISIBLE
                viewHolder.tvText.visibility = View.GONE
                viewHolder.tvData.setText(valueList[position])
                viewHolder.tvName.setTextColor(context.getResources().getColor(com.jallerex.yunlibrary.R.color.gray999))
            }
            // The listener is checked at click time, so taps made before setOnClicviewpagerAdapter
            // is called are ignored.
            viewHolder.dianjiaLinearlayout.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    if(onclicfenleiadapter != null){
                        onclicfenleiadapter!!.onClicviewpager(position)
                    }
                }

            })
        }

    }

    override fun getItemCount(): Int {
        return listBeans?.size ?:0
    }

    inner class MyViewHolder : RecyclerView.ViewHolder {
        val wodeivBtnImg:ImageView
        val tvName:TextView
        val tvData:TextView
        val tvText:TextView
        val dianjiaLinearlayout : LinearLayout
        val wodeivImgRelativeLayout : RelativeLayout
        val redCount : LinearLayout
        val tvCount : TextView
        constructor(itemView: View) : super(itemView) {
            this.wodeivBtnImg = itemView.findViewById(R.id.wodeiv_btnImg)
            this.tvName = itemView.findViewById(R.id.tvName)
            this.tvData = itemView.findViewById(R.id.tvData)
            this.tvText = itemView.findViewById(R.id.tvText)
            this.dianjiaLinearlayout = itemView.findViewById(R.id.dianjia_Linearlayout)
            this.wodeivImgRelativeLayout = itemView.findViewById(R.id.wodeiv_ImgRelativeLayout)
            this.redCount = itemView.findViewById(R.id.mainactivity_Im_tab3LinearLayout)
            this.tvCount = itemView.findViewById(R.id.mainactivity_Im_tab3shuliang)
        }
    }
    public interface OnClicFenleiAdapter{
        fun onClicviewpager(position: Int)
    }

    /**
     * Returning the position as the view type means RecyclerView never hands a holder bound at one
     * position to a different position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
    /**
     * Copies values into the fixed six-slot array starting at index 0. A list longer than six
     * throws ArrayIndexOutOfBoundsException, and a shorter one leaves the later slots with their
     * previous values.
     */
    fun setValues(valueList: List<String>) {
        var i = 0
        for (value in valueList) {
            this.valueList[i] = value
            i++
        }
        notifyDataSetChanged()
    }
}
