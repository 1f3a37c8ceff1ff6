/*
 * Binds feedback rows: a fixed title, the creation time, a status label and, when photos exist, a
 * three-column image grid built from the comma-separated photos string.
 */
package com.lorvoria.waterdispenser.adapter

import android.content.Context
import android.text.TextUtils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.FeedbackListBean
import com.jallerex.yunlibrary.adapter.Img_Adapter
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder

/**
 * 反馈列表Adapter
 */
class FeedbackListAdapter(
    context: Context,
    list: List<FeedbackListBean.Feedback>
) : BaseRecyclerAdapter<FeedbackListBean.Feedback>(context, list, R.layout.item_list_feed_back) {

    override fun convert(holder: RecyclerViewHolder, data: FeedbackListBean.Feedback, position: Int) {
        val rvImageList = holder.getView(R.id.rvImageList) as RecyclerView?
        val photos = data.photos
        // An empty photos string clears the grid a recycled row may still show; otherwise a value
        // like "a.jpg,b.jpg" splits into two image cells.
        if (!TextUtils.isEmpty(photos)) {
            rvImageList?.layoutManager = GridLayoutManager(mContext, 3)
            rvImageList?.adapter = Img_Adapter(mContext, photos.split(","))
        } else {
            rvImageList?.adapter = null
        }
        holder.setText(R.id.tvFeedBackTitle, "问卷调查")
        holder.setText(R.id.tvCreateTime, "填写时间：${data.create_time}")
        holder.setText(R.id.tvOrderStatus,
            when (data.status) {
                1 -> "状态：待审核"
                2 -> "状态：已采纳"
                else -> "状态：未采纳"
            }
        )
    }

}
