/*
 * Renders a product's specification groups, each as a title over a flow-wrapped row of option
 * chips. Every group gets a new inner ItemGuigeAdapter on each bind. A chip tap highlights that
 * chip in the inner adapter and writes its position into the group's selectIndex. It then fires
 * the outer no-argument callback, so the screen can read every group's selection.
 */
package com.lorvoria.waterdispenser.adapter

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.ShapDetailBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder
import com.jallerex.yunlibrary.manager.FlowLayoutManager

/**
 * 描述：规格列表
 */
class ShopSpecificationsAdapter(context: Context, list: MutableList<ShapDetailBean.Data.SpecList>) :
    BaseRecyclerAdapter<ShapDetailBean.Data.SpecList>(
        context, list,
        R.layout.item_shop_specifications
    ) {
    /**
     * A single listener, notified after any group's choice changes. Both setters replace it.
     */
    private var onItemSelectClick: (() -> Unit)? = null

    override fun convert(holder: RecyclerViewHolder, data: ShapDetailBean.Data.SpecList, position: Int) {
        val listGuige = holder.getView<RecyclerView>(R.id.listGuige)
        listGuige?.layoutManager = FlowLayoutManager()
        // A new inner adapter takes the group's stored selectIndex, so after a rebind the highlight
        // shows the chip that is in use.
        val itemGuigeAdapter = ItemGuigeAdapter(data.item_list)
        itemGuigeAdapter.selectIndex = data.selectIndex
        listGuige?.adapter = itemGuigeAdapter
        itemGuigeAdapter.setOnItemSelectListener {
            data.selectIndex = it
            getOnItemSelectClick()?.invoke()
        }
        holder.setText(R.id.tvTitle, data.name)
    }

    fun getOnItemSelectClick(): (() -> Unit)? {
        return onItemSelectClick
    }

    fun setOnItemSelectClick(onItemSelectClick: (() -> Unit)?) {
        this.onItemSelectClick = onItemSelectClick
    }

    fun setOnItemSelectListener(onItemSelectClick: () -> Unit) {
        this.onItemSelectClick = onItemSelectClick
    }

    inner class ItemGuigeAdapter(list: MutableList<ShapDetailBean.Data.SpecList.ItemList>) :
        BaseRecyclerAdapter<ShapDetailBean.Data.SpecList.ItemList>(mContext, list, R.layout.item_list_guige) {
        private var onItemSelectClick: ((Int) -> Unit)? = null
        /**
         * Position of the highlighted chip, local to this group. For example, tapping the third
         * chip sets it to 2, redraws the chips and passes 2 up.
         */
        var selectIndex = 0

        override fun convert(holder: RecyclerViewHolder, data: ShapDetailBean.Data.SpecList.ItemList, position: Int) {
            holder.setText(R.id.tvName, data.item)

            holder.setBackgroundRes(R.id.tvName, if (position == selectIndex) R.drawable.shap_blue_20 else R.drawable.shap_grayf1_20)
            holder.setTextColor(R.id.tvName, if (position == selectIndex) R.color.white else R.color.appblue)
            holder.setOnClickListener(R.id.tvName) {
                selectIndex = position
                notifyDataSetChanged()
                getOnItemSelectClick()?.invoke(position)
            }
        }

        fun getOnItemSelectClick(): ((Int) -> Unit)? {
            return onItemSelectClick
        }

        fun setOnItemSelectClick(onItemSelectClick: ((Int) -> Unit)?) {
            this.onItemSelectClick = onItemSelectClick
        }

        fun setOnItemSelectListener(onItemSelectClick: (Int) -> Unit) {
            this.onItemSelectClick = onItemSelectClick
        }

    }
}
