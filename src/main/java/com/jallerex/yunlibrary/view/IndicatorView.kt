/*
 * Draws one dot per page of a ViewPager and highlights the dot for the selected page.
 * bindViewPager builds the dots from the adapter's count and registers this view as a page-change
 * listener, and onPageSelected repaints them. listImg keeps the dots in page order, so a dot's
 * index equals its page position.
 */
package com.jallerex.yunlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.utils.DisplayUtil

class IndicatorView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr), ViewPager.OnPageChangeListener {


    private val listImg = ArrayList<ImageView>()

    init {
        orientation = HORIZONTAL
    }

    fun bindViewPager(viewPager: ViewPager) {

        // The count is read only once, so pages added later get no dot until the next bind. A
        // missing or empty adapter returns early and leaves any earlier dots in place.
        val childCount = viewPager.adapter?.count ?: 0

        LogUtil.e("childCount::$childCount")
        if (childCount == 0) {
            return
        }

        if (listImg.size > 0) {
            removeAllViews()
            listImg.clear()
        }

        for (i in 0 until childCount) {
            val imageView = ImageView(mContext)
            if (i == 0) {
                imageView.setImageResource(R.drawable.shap_blue_indicator_select)
            } else {
                imageView.setImageResource(R.drawable.shap_gray_indicator_unselect)
            }

            if (i != childCount - 1) {
                imageView.setPadding(0, 0, DisplayUtil.dip2px(mContext, 5f), 0)
            }
            addView(imageView)
            listImg.add(imageView)
        }

        viewPager.addOnPageChangeListener(this)
    }


    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    /**
     * Every dot is reset on each call. For example, with three pages and position 2, dots 0 and 1
     * get the gray drawable and dot 2 gets the blue one.
     */
    override fun onPageSelected(position: Int) {

        listImg.forEachIndexed { index, view ->
            if (position == index) {
                view.setImageResource(R.drawable.shap_blue_indicator_select)
            } else {
                view.setImageResource(R.drawable.shap_gray_indicator_unselect)
            }
        }

    }
}
