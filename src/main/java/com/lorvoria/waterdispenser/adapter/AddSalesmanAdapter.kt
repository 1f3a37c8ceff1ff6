package com.lorvoria.waterdispenser.adapter

import android.content.Context
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.SearchSaleManBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder

/**
 * Lists salesman search results, each showing a round avatar, a nickname and a mobile number.
 * Pressing the add button passes only that row's position to the registered callback.
 */
class AddSalesmanAdapter(context: Context, list: List<SearchSaleManBean.DataList>) : BaseRecyclerAdapter<SearchSaleManBean.DataList>(context, list, R.layout.item_list_add_saleman) {

    /**
     * Stays null until setOnAddClickListener is called. While it is null, add clicks do nothing.
     */
    private var onAddClick: ((position: Int) -> Unit)? = null

    /***************************************************************************************************
     * @param data 数据实体类
     * @param position  位置
     */
    override fun convert(holder: RecyclerViewHolder, data: SearchSaleManBean.DataList, position: Int) {
        holder.setCircleImageResource(R.id.iv_head, data.face)
        holder.setText(R.id.tv_nickname, data.nickname)
        holder.setText(R.id.tv_mobile, data.mobile)
        // Only the position is reported, so the caller must look up the entry in its own list.
        holder.setOnClickListener(R.id.tv_add) {
            if(onAddClick != null){
                onAddClick!!.invoke(position)
            }
        }

    }

    /**
     * @mtd  添加点击事件监听
     * @param onAddClick 点击时间回调函数
     */
    fun setOnAddClickListener(onAddClick: ((position: Int) -> Unit)){
        this.onAddClick = onAddClick
    }


}
