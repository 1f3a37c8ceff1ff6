/*
 * Rows are inflated from fanli_buju, the layout id handed to BaseRecyclerAdapter together with the
 * list of strings.
 */
package com.dravefen.linglingfa.BlankFragment1_Jiemian

import android.content.Context

import com.lorvoria.waterdispenser.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder

class Fanli_Adapter(
    context: Context,
    list: List<String>
) : BaseRecyclerAdapter<String>(
    context,
    list,
    R.layout.fanli_buju
) {
    /**
     * Writes nothing from t, so every row shows the layout exactly as inflated.
     */
    override fun convert(
        holder: RecyclerViewHolder,
        t: String,
        position: Int
    ) {
    }
}
