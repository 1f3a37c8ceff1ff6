/*
 * Renders the address-management list. The three actions work differently. Setting the default and
 * deleting are only reported as positions to callbacks, while editing opens AddAddressActivity
 * directly with the entry. The adapter never changes is_default or removes rows itself, so the
 * caller must update the list and refresh.
 */
package com.lorvoria.waterdispenser.adapter

import android.content.Context
import android.os.Bundle
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.AddressListBean
import com.lorvoria.waterdispenser.ui.me.AddAddressActivity
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder

class AddressManagerAdapter(context: Context, list: List<AddressListBean.AddressList>) : BaseRecyclerAdapter<AddressListBean.AddressList>(context, list, R.layout.item_list_address_manager) {


    /**
     * Both callbacks are optional. A click whose callback is unset is ignored.
     */
    private var onDefaultSelectListener : ((position: Int) -> Unit)? = null
    private var onDeleteClickListener: ((position: Int) -> Unit)? = null

    override fun convert(holder: RecyclerViewHolder, data: AddressListBean.AddressList, position: Int) {
        // The checkbox reflects is_default == 1 only. Any other value, such as 0, shows
        // unselected.
        holder.setImageResource(R.id.ivSelect, if (data.is_default == 1) R.mipmap.icon_cb_select else R.mipmap.icon_cb_unselect)
        // Only the position is reported. The icon changes after the caller updates is_default and
        // rebinds.
        holder.setOnClickListener(R.id.itemSelect) {
            if(onDefaultSelectListener != null){
                onDefaultSelectListener!!.invoke(position)
            }
        }
        holder.setText(R.id.tvName, data.name)
        holder.setText(R.id.tvPhone, data.mobile)
        holder.setText(R.id.tvAddress, data.prov + data.city + data.area + data.addr)
        // Reports the position only. The row stays until the caller removes it and notifies.
        holder.setOnClickListener(R.id.tvDetele) {
            if(onDeleteClickListener != null){
                onDeleteClickListener!!.invoke(position)
            }
        }
        holder.setOnClickListener(R.id.tvUpdate) {
            val bundle = Bundle()
            bundle.putSerializable("data", data)
            (mContext as BaseActivity<*, *>).toActivity(AddAddressActivity::class.java, bundle)
        }
    }

    fun setOnDefaultSelectListener(onDefaultSelectListener : ((position: Int) -> Unit)){
        this.onDefaultSelectListener = onDefaultSelectListener
    }

    fun setonDeleteClickListener(onDeleteClickListener: ((position: Int) -> Unit)){
        this.onDeleteClickListener = onDeleteClickListener
    }
}
