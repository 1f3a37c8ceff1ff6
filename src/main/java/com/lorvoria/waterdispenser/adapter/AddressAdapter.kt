/*
 * Shows saved addresses, each with name, phone and the full address built from province, city,
 * area and street. The tag drawn before the address depends on is_default. The checkbox icon also
 * follows is_default, while tvDefault's visibility follows mSelectPosition. The update button
 * opens AddAddressActivity with the row's entry.
 */
package com.lorvoria.waterdispenser.adapter

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.AddressListBean
import com.lorvoria.waterdispenser.ui.me.AddAddressActivity
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder
import com.jallerex.yunlibrary.utils.TextUtil

class AddressAdapter(context: Context, list: List<AddressListBean.AddressList>) : BaseRecyclerAdapter<AddressListBean.AddressList>(context, list, R.layout.item_list_address) {

    /**
     * Starts at 0, so the first row shows tvDefault until the caller changes this value.
     */
    var mSelectPosition = 0

    override fun convert(holder: RecyclerViewHolder, data: AddressListBean.AddressList, position: Int) {
        holder.setVisibility2(R.id.tvDefault, mSelectPosition == position)
        // A default address uses tvDefault as its leading tag, and any other address uses tvNull.
        // Both get the same concatenated text with no separators.
        if (data.is_default == 1) {
            TextUtil.calculateTag2(holder.getView<View>(R.id.tvDefault)!!, holder.getView<TextView>(R.id.tvAddress)!!, data.prov + data.city + data.area + data.addr)
        } else {
            TextUtil.calculateTag2(holder.getView<View>(R.id.tvNull)!!, holder.getView<TextView>(R.id.tvAddress)!!, data.prov + data.city + data.area + data.addr)
        }
        holder.setImageResource(R.id.ivSelect, if (data.is_default == 1) R.mipmap.icon_cb_select else R.mipmap.icon_cb_unselect)
        holder.setText(R.id.tvName, data.name)
        holder.setText(R.id.tvPhone, data.mobile)
        holder.setOnClickListener(R.id.tvUpdate) {
            val bundle = Bundle()
            // The whole entry goes under the key "data". The cast below throws if mContext is not
            // a BaseActivity.
            bundle.putSerializable("data", data)
            (mContext as BaseActivity<*, *>).toActivity(AddAddressActivity::class.java, bundle)
        }
    }
}
