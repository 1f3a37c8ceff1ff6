/*
 * Shows a paged, pull-to-refresh list of feedback entries for one type, loaded through
 * FeedbackListPresenter. The first load happens once in initData. Pull-to-refresh resets page to
 * 1, and load-more increments page before requesting it. The presenter's callbacks getFeedbackList
 * and loadDataComplete read page to decide whether to replace or append rows and which spinner to
 * stop.
 */
package com.lorvoria.waterdispenser.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.FeedbackListAdapter
import com.lorvoria.waterdispenser.bean.FeedbackListBean
import com.lorvoria.waterdispenser.presenter.FeedbackListPresenter
import com.lorvoria.waterdispenser.ui.me.FeedbackDetailActivity
import com.lorvoria.waterdispenser.ui.me.FeedbackListActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.jallerex.yunlibrary.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_feedback_list.*

/**
 * 功能描述：反馈列表
 */
class FeedbackListFragment : BaseFragment<FeedbackListFragment, FeedbackListPresenter, FeedbackListActivity>() {
    /**
     * After initView this holds the "type" argument minus one, or -1 when there is no argument. It
     * is passed unchanged to every request.
     */
    var type = 0
    var page = 1
    var mdatas = ArrayList<FeedbackListBean.Feedback>()

    override fun getLayout(): Int {
        return R.layout.fragment_feedback_list
    }

    override fun initPresenter(): FeedbackListPresenter {
        return FeedbackListPresenter()
    }

    override fun initView() {
        super.initView()
        type = arguments?.getInt("type") ?: 0
        type--
        refresh.setEnableLoadMore(false)
        listFeedback.layoutManager = LinearLayoutManager(activity)
        listFeedback.adapter = FeedbackListAdapter(activity!!, mdatas).apply {
            setOnItemClickListener { _, _, position ->
                val bundle = Bundle()
                val item = mdatas[position]
                // The detail screen receives the tapped entry as a Serializable under the key
                // "data".
                bundle.putSerializable("data", item)
                mActivity?.toActivity(FeedbackDetailActivity::class.java,bundle)
            }
        }
        refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter?.getFeedbackList(type, page)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                mPresenter?.getFeedbackList(type, page)
            }
        })
    }

    /**
     * The first page is requested only here. Later reloads happen only through the refresh layout.
     */
    override fun initData() {
        super.initData()
        mPresenter?.getFeedbackList(type, page)
    }

    /**
     * On page 1 the list is replaced, and on later pages it is appended to. An empty list turns
     * load-more off.
     */
    fun getFeedbackList(list:List<FeedbackListBean.Feedback>){
        if (page == 1){
            mdatas.clear()
        }
        mdatas.addAll(list)
        refresh.setEnableLoadMore(list.isNotEmpty())
        listFeedback?.adapter?.notifyDataSetChanged()
    }

    /**
     * This uses the current page to decide which spinner to stop, so it must run before page
     * changes again.
     */
    fun loadDataComplete(){
        if (page == 1){
            refresh.finishRefresh()
        }else
            refresh.finishLoadMore()
    }
}
