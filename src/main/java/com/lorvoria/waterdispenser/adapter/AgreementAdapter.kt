/*
 * Lists agreement titles as text rows. When showArraw is false, each row's compound drawables are
 * cleared.
 */
package com.lorvoria.waterdispenser.adapter

import android.content.Context
import android.widget.TextView
import com.lorvoria.waterdispenser.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder

/**
 * Defaults to true, which keeps whatever drawables the item layout defines.
 */
class AgreementAdapter(context: Context, list: List<String>, val showArraw: Boolean = true) : BaseRecyclerAdapter<String>(context, list, R.layout.item_list_agreement) {

    override fun convert(holder: RecyclerViewHolder, t: String, position: Int) {
        holder.setText(R.id.tvAgreementName, t)
        // All four drawable slots are cleared, not only the arrow. Rows bound while the value is
        // true are left untouched.
        if (!showArraw) {
             val textView = holder.getView(R.id.tvAgreementName) as TextView?
            textView?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }
}
