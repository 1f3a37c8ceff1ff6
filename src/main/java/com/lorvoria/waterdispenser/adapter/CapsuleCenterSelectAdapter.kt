/*
 * String selector drawn like tabs. The row at mSelectPosition gets a blue rounded background with
 * white text, and every other row gets a grey one with dark grey text.
 */
package com.lorvoria.waterdispenser.adapter

import android.content.Context
import android.widget.TextView

import com.lorvoria.waterdispenser.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder

class CapsuleCenterSelectAdapter(context: Context, list: MutableList<String>) :
    BaseRecyclerAdapter<String>(context, list, R.layout.item_list_capsule_select) {

    /**
     * Nothing here changes this on tap. Whoever sets it must refresh the adapter for the highlight
     * to move.
     */
    var mSelectPosition = 0
    override fun convert(holder: RecyclerViewHolder, t: String, position: Int) {
        val tvSelectName = holder.getView<TextView>(R.id.tvSelectName)
        if (mSelectPosition == position) {
            tvSelectName?.setBackgroundResource(R.drawable.shap_blue_20)
            tvSelectName?.setTextColor(mContext.resources.getColor(R.color.white))
        } else {
            tvSelectName?.setBackgroundResource(R.drawable.shap_grayf1_20)
            tvSelectName?.setTextColor(mContext.resources.getColor(R.color.gray666))
        }

        tvSelectName?.text = t
    }

}
