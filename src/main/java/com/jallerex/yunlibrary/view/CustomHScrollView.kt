/*
 * HorizontalScrollView that reports each scroll to a shared ScrollViewObserver, which hands it on
 * to every OnScrollChangedListener added through any view that shares the observer.
 */
package com.jallerex.yunlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * Scrolls are reported only after setmScrollViewObserver has been called. Until then
 * addOnScrollChangedListener also drops its listener without notice, because both calls go through
 * the nullable observer.
 */
class CustomHScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    /**
     * Giving several views the same observer links them: a scroll in any one of them reaches every
     * listener added through any of them, including listeners added through the view that
     * scrolled.
     */
    private var mScrollViewObserver: ScrollViewObserver? = null

    fun setmScrollViewObserver(observer: ScrollViewObserver) {
        mScrollViewObserver = observer
    }

    fun addOnScrollChangedListener(listener: OnScrollChangedListener) {
        mScrollViewObserver?.addOnScrollChangedListener(listener)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // The superclass runs first, so this view's own scroll handling is done before the
        // listeners hear the new and old offsets.
        mScrollViewObserver?.notifyOnScrollChanged(l, t, oldl, oldt)
    }

    interface OnScrollChangedListener {
        fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int)
    }

    class ScrollViewObserver {
        /**
         * Listeners are kept in the order they were added, with no check for duplicates and no way
         * to remove one. A listener added twice is called twice on each scroll.
         */
        private val mList = ArrayList<OnScrollChangedListener>()

        fun addOnScrollChangedListener(listener: OnScrollChangedListener) {
            mList.add(listener)
        }

        fun notifyOnScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
            mList.forEach { it.onScrollChanged(l, t, oldl, oldt) }
        }
    }
}
