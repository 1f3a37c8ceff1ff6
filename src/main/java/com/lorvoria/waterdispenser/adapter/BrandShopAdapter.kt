/*
 * Shows a brand's goods as coupon cards. Every row repeats the shop name and logo passed to the
 * constructor, then fills the goods name, photo and validity period from its own item. The badge
 * art comes from CouponsFactory, chosen by d_price, and is_get picks between that coupon's start
 * and end image.
 */
package com.lorvoria.waterdispenser.adapter

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.widget.ImageView

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.BrandListBean
import com.lorvoria.waterdispenser.coupons.CouponsFactory
import com.lorvoria.waterdispenser.util.loadImage
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder

class BrandShopAdapter(
    context: Context,
    list: List<BrandListBean.GoodsList>,
    val logo: String,
    val shopName:String
) :
    BaseRecyclerAdapter<BrandListBean.GoodsList>(context, list, R.layout.item_list_brand_shop) {
    override fun convert(
        holder: RecyclerViewHolder,
        data: BrandListBean.GoodsList,
        position: Int
    ) {
        holder.setText(R.id.tvName, shopName)
        holder.setCircleImageResource(R.id.ciHead, logo)
        holder.setText(R.id.tvDesc, data.goods_name)
        holder.getView<ImageView>(R.id.ivPhoto)?.apply {
            this.loadImage(data.photo)
        }
        // A new factory is made for each row. is_get 0 uses detailStartImg, and any other value
        // uses detailEndImg.
        val coupons = CouponsFactory().getCoupons(data.d_price)
        holder.setImageResource(
            R.id.tvImgType,
            if (data.is_get == 0) coupons.detailStartImg else coupons.detailEndImg
        )
        holder.setText(R.id.tvTime, "有效期：${data.stime} - ${data.etime}")
        // The badge is visible only when coupon_status2 is exactly 1.
        holder.setVisibility(R.id.tvImgType, if (data.coupon_status2 == 1) true else false)
    }


    /**
     * Greys an image with a colour matrix set to zero saturation when isGary is true, which turns
     * each pixel into a shade of grey. Otherwise it clears any colour filter.
     */
    fun setImagType(imageView: ImageView, isGary: Boolean) {
        var colorFilter: ColorMatrixColorFilter? = null
        val cm = ColorMatrix()
        cm.setSaturation(0F)
        colorFilter = ColorMatrixColorFilter(cm)
        imageView.setColorFilter(if (isGary) colorFilter else null)

    }
}
