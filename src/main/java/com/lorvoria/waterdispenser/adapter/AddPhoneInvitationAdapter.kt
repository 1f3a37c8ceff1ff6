/*
 * Shows an editable list of phone numbers, one EditText per row. Typing reports the row position
 * and its full text to the registered callback. The delete icon removes that entry from the
 * backing list and refreshes, and row 0 can never be deleted.
 */
package com.lorvoria.waterdispenser.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.lorvoria.waterdispenser.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder
import com.jallerex.yunlibrary.tools.LogUtil

class AddPhoneInvitationAdapter(mContext: Context, list: ArrayList<String>) : BaseRecyclerAdapter<String>(mContext, list, R.layout.item_lisy_add_invitation_phone) {

    /**
     * Receives (position, current text) after every edit. This adapter never writes typed text
     * back into mDatas, so the caller has to store it.
     */
    private var onListChange: ((position: Int, telPhone: String) -> Unit)? = null

    /**
     *  位置0不显示删除按钮
     */
    override fun convert(holder: RecyclerViewHolder, data: String, position: Int) {
        // A new TextWatcher is added on every bind and never removed. Keeping the holder out of
        // recycling stops one EditText from feeding watchers for several positions.
        holder.setIsRecyclable(false)
        val editText = holder.getView<EditText>(R.id.etPhone)
        // Row 0 has no delete button, so at least one input always remains while the list starts
        // non-empty.
        holder.setVisibility(R.id.ivDelete, position != 0)
        editText?.setText(mDatas[position])
        // The text is set before the watcher is attached, so filling the row does not fire the
        // callback.
        editText?.addTextChangedListener(EditChageTextWatcher(position, editText))
        holder.setOnClickListener(R.id.ivDelete) {
            LogUtil.e("position :" + position + "---")
            (mDatas as ArrayList<String>).removeAt(position)
            notifyDataSetChanged()
        }

        holder.convertView.setOnClickListener {
            LogUtil.e("position :" + position + "---")
        }
    }


    fun setonListChangeListener(onListChange: ((position: Int, telPhone: String) -> Unit)) {
        this.onListChange = onListChange
    }

    inner class EditChageTextWatcher(val position: Int, val editText: EditText) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val telPhone = editText.text.toString()
            onListChange?.invoke(position, telPhone)
            LogUtil.e("position :" + position + "--->" + telPhone)

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }


}
