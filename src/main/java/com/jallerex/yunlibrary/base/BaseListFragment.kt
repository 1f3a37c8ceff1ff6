/*
 * Gives fragments a paged list on a fixed layout that holds a SmartRefreshLayout (frefreshLayout)
 * and a SwipeRecyclerView (frecycler). The page number p starts at 1. Pull-to-refresh resets it to
 * 1 and load-more adds one, and both then call the subclass's initData to fetch page p. During
 * those gestures ispop is cleared so no loading dialog covers the list. onCompleted and onError
 * end the refresh animation and set ispop again, and a failed load-more steps p back. The subclass
 * hands each fetched page to Success so the recycler knows whether more pages exist.
 */
package com.jallerex.yunlibrary.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.view.DefineLoadMoreView
import com.jallerex.yunlibrary.view.SuccinctProgress

abstract class BaseListFragment<V : BaseView, T : BasePresenter<V>, Y : AppCompatActivity> : Fragment(), BaseView {
    protected var mPresenter: T? = null
    protected var mActivity: Y? = null
    private var loadMoreView: DefineLoadMoreView? = null
    protected var pos = 0
    /**
     * Current page number: 1 is the first page. Only the refresh and load-more listeners change
     * it.
     */
    protected var p = 1
    protected abstract fun initPresenter(): T?
    protected open fun initView() {}
    protected open fun initData() {}
    // Whether the loading dialog may be shown (off during pull-to-refresh and load-more)
    private var ispop = true
    override fun onError() {
        ToastUtil.showToast(getString(R.string.net_error))
        SuccinctProgress.dismiss()
        // Ends the refresh animation as failed and allows the dialog again for the next request.
        // The view is gone once the fragment's view was destroyed, and then there is nothing to end.
        view?.findViewById<SmartRefreshLayout>(R.id.frefreshLayout)?.finishRefresh(false)
        // A failed load-more gives its page back and ends the load, so the next scroll asks for
        // the same page again.
        if (!ispop && p > 1) {
            p -= 1
            view?.findViewById<SwipeRecyclerView>(R.id.frecycler)?.loadMoreFinish(false, true)
        }
        ispop = true
    }

    override fun onCompleted() {
        SuccinctProgress.dismiss()
        view?.findViewById<SmartRefreshLayout>(R.id.frefreshLayout)?.finishRefresh(true)
        ispop = true
    }

    override fun getContext(): Context {
        return activity!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mPresenter = initPresenter()
        mPresenter?.register(this as V)
        mActivity = activity as Y
        // Always inflates the library's own list layout, so subclasses supply no layout and find
        // their list through recycler.
        return LayoutInflater.from(activity!!).inflate(R.layout.recyclerview, container, false)
    }

    override fun showLoading() {
        if (!SuccinctProgress.isShowing() && !mActivity!!.isFinishing && ispop) SuccinctProgress.showSuccinctProgress(mActivity!!, resources?.getString(R.string.loading))
    }

    /**
     * The view exists by this point. initView runs first, the listeners are attached, and the
     * closing initData loads page 1 with the dialog allowed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        // The same lookup by id is repeated on each call. No reference to the view is kept.
        view!!.findViewById<SmartRefreshLayout>(R.id.frefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                ispop = false
                p = 1
                initData()
            }

        })
        loadMoreView = DefineLoadMoreView(activity!!)
        // One footer object is both added as a footer and given as the load-more view, so the
        // recycler updates the footer it shows.
        view!!.findViewById<SwipeRecyclerView>(R.id.frecycler).addFooterView(loadMoreView)
        view!!.findViewById<SwipeRecyclerView>(R.id.frecycler).setLoadMoreView(loadMoreView)
        view!!.findViewById<SwipeRecyclerView>(R.id.frecycler).setLoadMoreListener(object : SwipeRecyclerView.LoadMoreListener {
            override fun onLoadMore() {
                ispop = false
                // For example, after page 1 has loaded, the first scroll to the end sets p to 2
                // and calls initData.
                p += 1
                initData()
            }

        })
        initData()
    }

    /**
     * The accessors look up the view again on each call, so they work only while the fragment's
     * view exists.
     */
    fun getrefreshLayout(): SmartRefreshLayout {
        return view!!.findViewById(R.id.frefreshLayout)
    }

    fun setEnableRefresh(enableRefresh: Boolean) {
        view!!.findViewById<SmartRefreshLayout>(R.id.frefreshLayout).setEnableRefresh(enableRefresh)
    }

    val recycler: SwipeRecyclerView
        get() = view!!.findViewById(R.id.frecycler)

    override fun onDestroy() {
        mPresenter?.unRegister()
        super.onDestroy()
    }

    fun Success(datas: List<Any>) {
        // An empty page tells the recycler the list is finished. A non-empty page tells it that
        // more may follow.
        view?.findViewById<SwipeRecyclerView>(R.id.frecycler)?.loadMoreFinish(datas.isEmpty(), datas.isNotEmpty())
        // On an empty page, the footer is told whether this was the first page. A refresh that
        // returns nothing passes true, while an empty page 3 passes false.
        if (datas.isEmpty()) loadMoreView?.onLoadFinish(if (p == 1) true else false, false)
    }
}
