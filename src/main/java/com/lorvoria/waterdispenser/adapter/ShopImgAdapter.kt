/*
 * Shows each image URL as a picture in a recycler list, loaded through GlideUtils.
 */
package com.lorvoria.waterdispenser.adapter

import android.content.Context
import android.widget.ImageView

import com.lorvoria.waterdispenser.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder
import com.jallerex.yunlibrary.tools.GlideUtils

/**
 * 描述：商城大图显示的列表
 */
class ShopImgAdapter(context: Context, list: List<String>) :
    BaseRecyclerAdapter<String>(context, list, R.layout.item_list_shop_img) {
    override fun convert(holder: RecyclerViewHolder, t: String, position: Int) {
        // The row layout's root view must itself be an ImageView, since the convert view is cast
        // directly.
        GlideUtils.setValue(mContext, t, holder.convertView as ImageView)
    }
}
