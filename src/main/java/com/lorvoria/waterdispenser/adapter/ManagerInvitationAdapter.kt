/*
 * Binds invitation rows with avatar, name and phone, plus accept and refuse buttons whose
 * visibility and labels follow the row's status; clicks go to a callback the host registers
 * through setOnInvitationClickListener.
 */
package com.lorvoria.waterdispenser.adapter

import android.content.Context
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.MangerInvitationBean.Data.Info
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder

class ManagerInvitationAdapter(context: Context, list: List<Info>): BaseRecyclerAdapter<Info>(context, list, R.layout.item_list_manager_invitation) {
    private var onInvitationClick: ((id: Int, type: Int) -> Unit)? = null

    override fun convert(holder: RecyclerViewHolder, data: Info, position: Int) {
        holder.setCircleImageResource(R.id.ivImg, data.face)
        holder.setText(R.id.tvName, data.nickname)
        holder.setText(R.id.tvPhone, data.mobile)
        holder.setOnClickListener(R.id.tvRefused) {
            // Only pending rows (status 0) react to clicks; the callback gets the row's yid with
            // type 2 for refusal and type 1 for acceptance.
            if( data.status == 0)
                onInvitationClick?.invoke(data.yid, 2)
        }
        holder.setOnClickListener(R.id.tvOk) {
            if (data.status == 0)
                onInvitationClick?.invoke(data.yid, 1)
        }
        // Status 0 shows both buttons, status 1 only the accept button and status 2 only the
        // refuse button, and a decided row's remaining button carries its finished-state label.
        holder.setVisibility2(R.id.tvOk, data.status == 1 || data.status == 0)
        holder.setVisibility2(R.id.tvRefused, data.status == 2 || data.status == 0)
        holder.setText(R.id.tvOk, if (data.status == 0) "同意" else "已同意")
        holder.setText(R.id.tvRefused, if (data.status == 0) "拒绝" else "已拒绝")
    }

    fun setOnInvitationClickListener(onInvitationClick: ((id: Int, type: Int) -> Unit)) {
        this.onInvitationClick = onInvitationClick
    }
}
