/*
 * Feeds a ViewPager with image pages, one per URL in mImgList. Each page is inflated when the
 * pager asks for it, loaded with Glide, and removed again when the pager discards it.
 */
package com.lorvoria.waterdispenser.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.lorvoria.waterdispenser.R

class ShopImgTabAdapter(mImgList: MutableList<String>) : PagerAdapter() {
    var mImgList: MutableList<String>

    init {
        this.mImgList = mImgList
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View?)
    }

    override fun getCount(): Int {
        return mImgList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The page view itself is the key object returned by instantiateItem, so an identity
        // comparison is enough.
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The page is inflated with a null parent and added to the container manually below, as
        // the pager expects.
        val view = View.inflate(container.context, R.layout.layout_shop_detail_pager, null)
        val iv_img = view.findViewById<ImageView>(R.id.iv_img)
        iv_img.scaleType = ImageView.ScaleType.CENTER
        //glide加载图片
        Glide.with(container.context)
            .load(mImgList[position])
            .into(iv_img)
        container.addView(view)
        return view
    }
}
