/*
 * Binds verification entries to list rows showing avatar, nickname and mobile, with refuse and
 * agree buttons that report back through a single callback set by setOnVerifyClickListener.
 */
package com.lorvoria.waterdispenser.adapter

import android.content.Context

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.VerificationBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder

class VerifySalemanAdapter(context: Context, list: List<VerificationBean.VerificationList>) : BaseRecyclerAdapter<VerificationBean.VerificationList>(context, list, R.layout.item_list_verify_saleman) {

    /**
     * Receives the row position and an action code, 2 from the refuse view and 1 from the agree
     * view. While it is null, clicks do nothing.
     */
    private var onVerifyClick: ((Int, Int) -> Unit)? = null


    override fun convert(holder: RecyclerViewHolder, data: VerificationBean.VerificationList, position: Int) {
        holder.setCircleImageResource(R.id.ivIcon, data.face)
        holder.setText(R.id.tvName, data.nickname)
        holder.setText(R.id.tvPhone, data.mobile)
        holder.setOnClickListener(R.id.tvRefused) { onVerifyClick?.invoke(position, 2) }
        holder.setOnClickListener(R.id.ivAgree) { onVerifyClick?.invoke(position, 1) }
    }

    fun setOnVerifyClickListener(onVerifyClick: (Int, Int) -> Unit) {
        this.onVerifyClick = onVerifyClick
    }
}
