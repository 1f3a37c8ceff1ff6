/*
 * Shows a read-only list of image strings: each item_img row loads its string into the photo view
 * through GlideUtils.setValue, and the row's delete button is hidden.
 */
package com.jallerex.yunlibrary.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.view.XImageView

class Img_Adapter(mContext: Context, list:List<String>) :BaseRecyclerAdapter<String>(mContext,list, R.layout.item_img) {

    override fun convert(holder: RecyclerViewHolder, t: String, position: Int) {

            val photo = holder.itemView.findViewById<XImageView>(R.id.photo)
            GlideUtils.setValue(mContext, t, photo)
            // item_img is also used by Img_Add_Adapter, where the delete button stays active;
            // hiding it here means this list cannot be edited from the row.
            holder.itemView.findViewById<ImageView>(R.id.delete).visibility=View.GONE
    }


}
