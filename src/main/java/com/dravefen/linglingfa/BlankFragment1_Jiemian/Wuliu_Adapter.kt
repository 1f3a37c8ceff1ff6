/*
 * Renders tracking entries into rows showing each entry's time and context text, and switches two
 * divider views by row position.
 */
package com.dravefen.linglingfa.BlankFragment1_Jiemian

import android.content.Context

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.WuliuBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder

class Wuliu_Adapter(context: Context, list: List<WuliuBean.Data.Datas>) : BaseRecyclerAdapter<WuliuBean.Data.Datas>(context, list, R.layout.wuliu_buju) {
    override fun convert(holder: RecyclerViewHolder, data: WuliuBean.Data.Datas, position: Int) {
        holder.setText(R.id.wuliu_shijian, data.time)
        holder.setText(R.id.wuliu_Xinxi, data.context)
        // wuliu_Xian is off only on the last row and wuliu_Xian0 only on the first, so a one-item
        // list turns both off.
        holder.setVisibility2(R.id.wuliu_Xian,position!=mDatas.size-1)
        holder.setVisibility(R.id.wuliu_Xian0,position>0)
    }


}
