/*
 * Binds the user's device list. Each row shows device fields, a details button that opens a
 * centered dialog with the full record, and a switch button. The switch button's background, label
 * and tap behaviour depend on whether the row's sid matches the "sid" stored in SpUtils. Switching
 * is not done here: a tap on a row that is not current passes the bound position to the callback
 * set through setOnDeviceChangeClickListener.
 */
package com.lorvoria.waterdispenser.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.UserListBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.view.DialogViews

/**
 * 我的设备列表Adapter
 */
class DeviceListAdapter(
    context: Context,
    list: List<UserListBean.ListBean>
) : BaseRecyclerAdapter<UserListBean.ListBean>(context, list, R.layout.item_list_device_list) {

    /**
     * Null until registered, and while null, switch taps are ignored.
     */
    private var onDeviceChangeClick: ((position: Int) -> Unit)? = null

    @SuppressLint("SetTextI18n")
    override fun convert(holder: RecyclerViewHolder, data: UserListBean.ListBean, position: Int) {
        holder.setOnClickListener(R.id.tvDeviceDetail) {
            // mContext must be an Activity for this cast; the dialog's own views are then looked
            // up by id.
            val view = DialogViews.showDialog(
                mContext as Activity,
                Gravity.CENTER,
                R.style.styleCenter,
                R.layout.dialog_center_device_info
            )
            view.findViewById<ImageView>(R.id.ivClose)
                .setOnClickListener { view.dismiss() }
            // Calling toString on a null property yields the text "null".
            view.findViewById<TextView>(R.id.tvDeviceId)?.text = data.deviceid.toString()
            view.findViewById<TextView>(R.id.tvDeviceType)?.text = data.model_name.toString()
            view.findViewById<TextView>(R.id.tvDeviceArea)?.text = data.city.toString()
            view.findViewById<TextView>(R.id.tvDeviveRange)?.text = data.cate_name.toString()
            view.findViewById<TextView>(R.id.tvCreateTime)?.text = data.create_time.toString()
            view.findViewById<TextView>(R.id.tvSaleManNum)?.text = "${data.people_num}个"
            // user_type 1 shows num1 and reveals the salesman views; any other value shows num2
            // and hides them.
            view.findViewById<TextView>(R.id.tvCouponNum)?.text =
                "${if (data.user_type == 1) data.num1 else data.num2}个"
            view.findViewById<TextView>(R.id.saleman)?.visibility =
                if (data.user_type == 1) View.VISIBLE else View.GONE
            // INVISIBLE keeps the count's space in the layout, while the saleman view beside it is
            // removed with GONE.
            view.findViewById<TextView>(R.id.tvSaleManNum)?.visibility =
                if (data.user_type == 1) View.VISIBLE else View.INVISIBLE
            view.findViewById<ImageView>(R.id.devices)?.let {
                Glide.with(mContext).load(data.photo).into(it)
            }
        }
        holder.setText(R.id.tvDeviceId, data.deviceid.toString())
        holder.setText(R.id.tvDeviceType, data.model_name ?: "")
        holder.setText(R.id.tvDeviceArea, data.city)
        holder.setText(R.id.tvDeviceRange, data.cate_name)
        holder.setImageResource(R.id.ivDevice, data.photo)
        holder.setText(R.id.tvIdentify, if (data.user_type == 1) data.name1 else data.name2)
        val tvChange = holder.getView(R.id.tvChangeDevice) as TextView?
        tvChange?.setBackgroundResource(
            if (data.sid.toString().equals(SpUtils.getInstance().getString("sid", "") ?: "")) {
                R.drawable.shap_trans_blue_20
            } else {
                R.drawable.shap_blue_20
            })
        tvChange?.setOnClickListener {
            // Tapping the current device does nothing; only other rows reach the callback, with
            // the position captured at bind time.
            if (!data.sid.toString().equals(SpUtils.getInstance().getString("sid", "") ?: "")) {
                onDeviceChangeClick?.invoke(position)
            }
        }
        // The label uses the same comparison as the background, so a row always shows one of two
        // consistent states.
        tvChange?.text = if (data.sid.toString()
                .equals(SpUtils.getInstance().getString("sid", "") ?: "")
        ) "当前绑定设备" else "切换至此设备"
    }

    /**
     * Replaces any handler registered earlier.
     */
    fun setOnDeviceChangeClickListener(onDeviceChangeClick: (position: Int) -> Unit) {
        this.onDeviceChangeClick = onDeviceChangeClick
    }

}
