/*
 * Footer of the paged lists and their load-more view: a spinner and a line of text. It shows the
 * spinner while a page loads, "没有更多数据了" (or "暂无数据" when nothing came) once the list is
 * finished, a tap-to-load prompt while waiting, and the error message when loading fails. It is
 * hidden between pages.
 */
package com.jallerex.yunlibrary.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class DefineLoadMoreView(context: Context) : LinearLayout(context), SwipeRecyclerView.LoadMoreView, View.OnClickListener {

    private val progressBar = ProgressBar(context)
    private val tvMessage = TextView(context)
    private var mLoadMoreListener: SwipeRecyclerView.LoadMoreListener? = null
    private var waiting = false

    init {
        val density = context.resources.displayMetrics.density
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, (48 * density).toInt())
        gravity = Gravity.CENTER
        addView(progressBar, LayoutParams((24 * density).toInt(), (24 * density).toInt()))
        tvMessage.setTextColor(Color.GRAY)
        tvMessage.textSize = 13f
        tvMessage.setPadding((8 * density).toInt(), 0, 0, 0)
        addView(tvMessage)
        visibility = GONE
        setOnClickListener(this)
    }

    override fun onLoading() {
        waiting = false
        visibility = VISIBLE
        progressBar.visibility = VISIBLE
        tvMessage.text = "正在加载..."
    }

    override fun onLoadFinish(dataEmpty: Boolean, hasMore: Boolean) {
        waiting = false
        if (hasMore) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            progressBar.visibility = GONE
            tvMessage.text = if (dataEmpty) "暂无数据" else "没有更多数据了"
        }
    }

    override fun onWaitToLoadMore(loadMoreListener: SwipeRecyclerView.LoadMoreListener?) {
        mLoadMoreListener = loadMoreListener
        waiting = true
        visibility = VISIBLE
        progressBar.visibility = GONE
        tvMessage.text = "点击加载更多"
    }

    override fun onLoadError(errorCode: Int, errorMessage: String?) {
        waiting = false
        visibility = VISIBLE
        progressBar.visibility = GONE
        tvMessage.text = errorMessage
    }

    override fun onClick(v: View?) {
        if (waiting) {
            onLoading()
            mLoadMoreListener?.onLoadMore()
        }
    }
}
