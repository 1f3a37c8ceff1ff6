/*
 * Shows a paged list of system messages with pull-to-refresh and load-more. The fragment owns the
 * page counter and the list the adapter draws from. It asks the presenter for a page, and the
 * presenter is expected to call back getSystemMsg with the data and loadDataComplete to stop the
 * spinner. Both callbacks read mPage to choose between replacing and appending, so mPage must
 * still hold the page that was requested.
 */
package com.lorvoria.waterdispenser.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvoria.waterdispenser.MainActivity
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.SystemMsgBean
import com.lorvoria.waterdispenser.presenter.SystemMsgPresenter
import com.dravefen.linglingfa.BlankFragment1_Jiemian.SystemMsgAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.jallerex.yunlibrary.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_msg_list.*

class SystemMsgFragment:BaseFragment<SystemMsgFragment,SystemMsgPresenter,MainActivity>(){

    // Page of the latest request; 1 means the reply replaces the list instead of being appended to
    // it.
    var mPage=1

    // The adapter holds this same list instance, so it is changed in place; reassigning it would
    // leave the adapter showing the old list.
    var mdatas=ArrayList<SystemMsgBean.Data.DataList>()

    override fun initView() {
        super.initView()
        initMsgFragment()
    }

    override fun initData() {
        super.initData()
        // The first load uses mPage's starting value of 1.
        mPresenter?.getSystemMsg(mPage)
    }

    private fun initMsgFragment() {
        listMsg.layoutManager=LinearLayoutManager(activity)
        val adapter=SystemMsgAdapter(activity!!,mdatas)
        listMsg.adapter=adapter
        refresh.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // For example, after pages 1 and 2 are shown, load-more requests page 3.
                mPage+=1
                mPresenter?.getSystemMsg(mPage)
            }
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes getSystemMsg clear the old items when the reply arrives.
                mPage=1
                mPresenter?.getSystemMsg(mPage)
            }
        })
    }

    override fun initPresenter(): SystemMsgPresenter {
        return SystemMsgPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_msg_list
    }

    fun loadDataComplete(){
        // Page 1 came from the first load or a refresh, so the refresh spinner is stopped; any
        // other page came from load-more.
        if (mPage==1){
            refresh.finishRefresh()
        }else{
            refresh.finishLoadMore()
        }
    }

    fun getSystemMsg(data: SystemMsgBean.Data) {
        if (mPage==1){
            mdatas.clear()
        }
        mdatas.addAll(data.list)
        // An empty page means there is nothing more to load
        refresh.setEnableLoadMore(data.list.size>0)
        // Notifies for the whole list because a call may both clear and append.
        listMsg.adapter?.notifyDataSetChanged()
    }
}
