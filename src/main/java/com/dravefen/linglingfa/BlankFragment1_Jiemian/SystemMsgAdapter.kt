/*
 * Binds each system notice row from SystemMsgBean.Data.DataList: title, description and creation
 * time as text, and the photo as a circular image. Tapping the row opens WebviewActivity on the
 * notice's url.
 */
package com.dravefen.linglingfa.BlankFragment1_Jiemian

import android.content.Context
import android.os.Bundle

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.SystemMsgBean
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder
import com.jallerex.yunlibrary.base.WebviewActivity

class SystemMsgAdapter(context: Context,list: List<SystemMsgBean.Data.DataList>) :
	BaseRecyclerAdapter<SystemMsgBean.Data.DataList>(context,list, R.layout.xitongdongzhi_buju) {
	override fun convert(holder: RecyclerViewHolder, data: SystemMsgBean.Data.DataList, position: Int) {
		// The click handler casts mContext to BaseActivity, so the adapter must be built with such
		// an activity as its context, or the tap fails with ClassCastException.
		holder.setOnClickListener(R.id.liear_linearlayout){
			val bundle = Bundle()
			bundle.putString("title", "系统通知详情")
			bundle.putString("url", data.url)
			(mContext as BaseActivity<*,*>).toActivity(WebviewActivity::class.java,bundle)
		}
		holder.setText(com.jallerex.yunlibrary.R.id.tvTitle,data.title)
		holder.setText(R.id.zixunxiangqing_TextView_content,data.desc)
		holder.setText(R.id.zixunxiangqing_TextView_time,data.create_time)
		holder.setCircleImageResource(R.id.sysmsg_image,data.photo)
	}
}
