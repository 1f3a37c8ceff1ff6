/*
 * Binds salesman entries into a recycler list showing avatar, name, own earnings and manager
 * commission. The isUpdate flag switches every row between a plain view and a selection mode.
 * Tapping a checkbox flips isSelect on the shared data object and redraws the list, so selections
 * are kept in the beans rather than in the adapter.
 */
package com.lorvoria.waterdispenser.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.SaleManListBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder
import com.jallerex.yunlibrary.utils.DisplayUtil

/**
 * 描述：选择业务员的列表
 */
class SalesmanAdapter(context: Context, list: List<SaleManListBean.SaleMainInfo>) :
    BaseRecyclerAdapter<SaleManListBean.SaleMainInfo>(context, list, R.layout.item_list_saleman) {

    /**
     * When true, rows show the checkbox and the avatar loses its left margin. Rows pick this up
     * only on the next bind, so callers refresh the list after changing it.
     */
    var isUpdate = false

    override fun convert(holder: RecyclerViewHolder, data: SaleManListBean.SaleMainInfo, position: Int) {
        val ivHead = holder.getView<ImageView>(R.id.ivHead)
        var paramsImg = ivHead?.layoutParams as RelativeLayout.LayoutParams
        // The margin is 0 in selection mode and 12dp converted to pixels otherwise. The cast above
        // requires the avatar's parent to be a RelativeLayout.
        paramsImg.leftMargin = if (isUpdate) 0 else DisplayUtil.dip2px(
            mContext,
            12f
        )
        ivHead?.layoutParams = paramsImg

        val ivSelect = holder.getView<ImageView>(R.id.ivSelect)
        ivSelect?.visibility = if (isUpdate) View.VISIBLE else View.GONE
        holder.setCircleImageResource(R.id.ivHead, data.face)
        holder.setText(R.id.tvName, data.nickname)
        holder.setText(R.id.tvMoney, "本人收益：¥${data.money}")
        holder.setText(R.id.tvFenYong, "经理分佣：¥${data.jl_money}")
        ivSelect?.setImageResource(if (data.isSelect) R.mipmap.icon_cb_select else R.mipmap.icon_cb_unselect)
        ivSelect?.setOnClickListener {
            // The selection is stored on the bean itself, and a full refresh redraws the checkbox
            // image.
            data.isSelect = !data.isSelect
            notifyDataSetChanged()
        }
    }

}
