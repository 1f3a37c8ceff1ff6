/*
 * Lists coupon entries with shop, product, validity, source and avatar. Two filter values, type1
 * and type2, change how rows look: they choose the source name text and whether the product photo
 * is drawn grey. setSelectType only stores the values, so rows already on screen keep their old
 * look until the list is refreshed.
 */
package com.lorvoria.waterdispenser.adapter

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.widget.ImageView

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.CapsuleCenterListBean
import com.lorvoria.waterdispenser.coupons.CouponsFactory
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder
import com.jallerex.yunlibrary.tools.LogUtil

class CapsuleCenterAdapter(context: Context, list: List<CapsuleCenterListBean.DataList>) :
    BaseRecyclerAdapter<CapsuleCenterListBean.DataList>(
        context, list, R.layout.item_list_capsult_device
    ) {
    /**
     * Both filters start at 1, which gives the fixed own-claim text and a grey photo until
     * setSelectType is called.
     */
    var type1 = 1
    var type2 = 1

    override fun convert(
        holder: RecyclerViewHolder,
        data: CapsuleCenterListBean.DataList,
        position: Int
    ) {
        holder.setCircleImageResource(R.id.ciHead, data.shop_logo)
        holder.setText(R.id.tvShapName, data.shop_name)
        holder.setText(R.id.tvType, "补贴产品:${data.goods_name}")
        holder.setText(R.id.tvTime, "有效期：${data.stime} - ${data.etime}")
        // The prefix depends on user_type. The name shows the fixed text only when type1 is 1 and
        // type2 is below 3. For example (1,2) shows the fixed text, while (1,3) or (2,1) shows the
        // nickname.
        holder.setText(
            R.id.tvSource,
            "${if (data.user_type == 1) "来源：" else "赠送给: "} ${if (type1 == 1 && type2 < 3) "本人自己领取" else data.nickname}"
        )
        holder.setCircleImageResource(R.id.head_pic_iv, data.face)

        holder.setImageResource(R.id.ivPhoto, data.photo)
        holder.getView<ImageView>(R.id.ivPhoto)?.apply {
            // The photo is greyed when type2 is 1 or 3, and shown in colour for any other value.
            setImagType(this, (type2 == 1 || type2 == 3))
        }
        // d_price chooses the coupon, and this list always uses its end image.
        val coupons = CouponsFactory().getCoupons(data.d_price)
        holder.setImageResource(
            R.id.tvImgType,
            coupons.detailEndImg
        )
        // The avatar is hidden for user_type 1 and shown for any other value.
        holder.setVisibility(R.id.head_pic_iv, if (data.user_type == 1) false else true)

    }

    fun setSelectType(type1: Int, type2: Int) {
        LogUtil.e("type", "$type1--$type2")
        this.type1 = type1
        this.type2 = type2

    }

    fun setImagType(imageView: ImageView, isGary: Boolean) {
        var colorFilter: ColorMatrixColorFilter? = null
        val cm = ColorMatrix()
        cm.setSaturation(0F)
        colorFilter = ColorMatrixColorFilter(cm)
        imageView.setColorFilter(if (isGary) colorFilter else null)

    }
}
