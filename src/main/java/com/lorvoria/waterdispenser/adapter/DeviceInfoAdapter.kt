/*
 * Supplies a ViewPager with one device-info page per list entry. instantiateItem inflates a page,
 * fills it from mDataList[position], adds it to the container and returns the view itself as the
 * page key. isViewFromObject matches pages to keys by equality, and destroyItem removes the view
 * again.
 */
package com.lorvoria.waterdispenser.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.UserListBean

/**
 * ViewPager的适配器
 * @list 数据源
 */
class DeviceInfoAdapter constructor(list: List<UserListBean.ListBean>) :
    PagerAdapter() {
    /**
     * This property is public and can be reassigned; getCount reads its size on every call.
     */
    var mDataList: List<UserListBean.ListBean> = list//数据源
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return mDataList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        //创建View
        val view: View = View.inflate(container.context, R.layout.layout_item_bind_device_info, null)
        val bean = mDataList[position]
        view.findViewById<TextView>(R.id.tvDevice).text = bean.deviceid?:""
        view.findViewById<TextView>(R.id.tvType).text = bean.model_name?:""
        view.findViewById<TextView>(R.id.tvCity).text = bean.city
        view.findViewById<TextView>(R.id.tvGetType).text = bean.cate_name
        // Type 1 shows name1; any other value shows name2.
        view.findViewById<TextView>(R.id.tvIdentity).text = if (bean.type == 1)bean.name1 else bean.name2
        //加载图片
        Glide.with(container.context)
            .load(bean.photo)
            .into(view.findViewById<ImageView>(R.id.ivDevice))
        // The page must be attached here, because PagerAdapter expects instantiateItem to add the
        // view to the container itself.
        container.addView(view)
        return view
    }
}
