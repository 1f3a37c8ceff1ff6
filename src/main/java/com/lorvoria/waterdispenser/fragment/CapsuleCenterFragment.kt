/*
 * Shows a paged list of capsule records and opens a detail screen for a tapped row. The presenter
 * is asked for a page through onRefreshData or onLoadMore and hands the rows back to
 * getCapsuleCenterList, which fills the mdatas list that the adapter also reads. Either a local
 * pair of select types or the activity's selectType is sent, depending on type. After each
 * request, loadDataComplete stops whichever refresh indicator is running.
 */
package com.lorvoria.waterdispenser.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.CapsuleCenterAdapter
import com.lorvoria.waterdispenser.bean.CapsuleCenterListBean
import com.lorvoria.waterdispenser.presenter.CapsuleCenterPresenter
import com.lorvoria.waterdispenser.ui.me.CapsuleCenterActivity
import com.lorvoria.waterdispenser.ui.me.CapsuleDetailActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.jallerex.yunlibrary.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_capsule_center.*

class CapsuleCenterFragment :
    BaseFragment<CapsuleCenterFragment, CapsuleCenterPresenter, CapsuleCenterActivity>() {

    // Holds the "type" argument plus one. A value of 3 sends selectType1 and selectType2; any
    // other value is sent with the activity's selectType.
    var type = 1
    // Page 1 means the next result replaces the list; higher pages append to it.
    var mPage = 1
    var month = ""
    var selectType1 = 1
    var selectType2 = 2

    // The adapter is built on this same list, so changing it in place and then notifying the
    // adapter updates the rows.
    var mdatas = ArrayList<CapsuleCenterListBean.DataList>()

    override fun initPresenter(): CapsuleCenterPresenter {
        return CapsuleCenterPresenter()
    }

    override fun initView() {
        super.initView()
        refresh.setEnableRefresh(false)
        // Load more stays off until getCapsuleCenterList receives a non-empty page.
        refresh.setEnableLoadMore(false)
        listDevice.layoutManager = LinearLayoutManager(activity)
        val adapter = CapsuleCenterAdapter(activity!!, mdatas)
        listDevice.adapter = adapter
        adapter.setOnItemClickListener { view, holder, position ->
            val bundle = Bundle()
            // The position indexes mdatas directly because the adapter shows that list.
            bundle.putSerializable("data", mdatas[position])
            bundle.putInt("type1", adapter.type1)
            bundle.putInt("type2", adapter.type2)
            mActivity?.toActivity(CapsuleDetailActivity::class.java, bundle)
        }
        // A missing argument gives 0, so type becomes 1. An argument of 2 gives 3, which selects
        // the local type pair.
        type = arguments?.getInt("type") ?: 0
        type++
        refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page advances before the request, so the result is appended.
                mPage++
                mPresenter?.getCapsuleCenterList(
                    if (type == 3) selectType1 else type,
                    if (type == 3) selectType2 else mActivity?.getSelectType() ?: 1, mPage, month
                )
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                onRefreshData()
            }

        })
    }

    // Decides which indicator to stop by whether the last request was for page 1.
    fun loadDataComplete() {
        if (mPage == 1) {
            refresh.finishRefresh()
        } else {
            refresh.finishLoadMore()
        }
    }

    override fun initData() {
        super.initData()
        onRefreshData()
    }

    fun onRefreshData() {
        mPage = 1
        mPresenter?.getCapsuleCenterList(
            if (type == 3) selectType1 else type,
            if (type == 3) selectType2 else mActivity?.getSelectType() ?: 1, mPage, month
        )
    }

    // For example, a page-1 result of 10 rows replaces the list. A later empty page appends
    // nothing and turns load more off.
    fun getCapsuleCenterList(list: List<CapsuleCenterListBean.DataList>) {
        if (mPage == 1) {
            mdatas.clear()
        }
        mdatas.addAll(list)
        refresh.setEnableLoadMore(list.isNotEmpty())
        // The adapter keeps the types used for this request, and they are passed on when a row is
        // opened.
        val adapter = listDevice.adapter as CapsuleCenterAdapter?
        adapter?.setSelectType(
            if (type == 3) selectType1 else type,
            if (type == 3) selectType2 else mActivity?.getSelectType() ?: 1
        )
        adapter?.notifyDataSetChanged()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_capsule_center
    }
}
