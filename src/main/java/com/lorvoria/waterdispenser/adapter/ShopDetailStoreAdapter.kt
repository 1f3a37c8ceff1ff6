/*
 * Lists a product's store variants with name, price and round image. Tapping the jump label opens
 * a web page for that variant's url, titled as product details.
 */
package com.lorvoria.waterdispenser.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.ShapDetailBean
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder
import com.jallerex.yunlibrary.base.WebviewActivity

class ShopDetailStoreAdapter(
    context: Context,
    list: MutableList<ShapDetailBean.Data.GoodsDetails.PtData>
) : BaseRecyclerAdapter<ShapDetailBean.Data.GoodsDetails.PtData>(
    context,
    list, R.layout.item_list_shop_detail_store
) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: RecyclerViewHolder, data: ShapDetailBean.Data.GoodsDetails.PtData, position: Int) {
        holder.setText(R.id.tvStoreType, data.name)
        // The price is appended unchanged after the yuan sign, with no number formatting.
        holder.setText(R.id.tvPrice, "¥" + data.price)
        holder.setCircleImageResource(R.id.ivImg, data.photo)
        holder.setOnClickListener(R.id.tvJump) {
            // mContext must be a BaseActivity, because the handler casts to it to launch
            // WebviewActivity with "url" and "title" in the bundle. Any other context throws
            // ClassCastException.
            val bundle = Bundle()
            bundle.putString("url", data.url)
            bundle.putString("title", "商品详情")
            (mContext as BaseActivity<*, *>).toActivity(WebviewActivity::class.java, bundle)
        }
    }
}
