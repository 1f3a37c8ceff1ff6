/*
 * Shows paged trading messages and opens a detail screen when one is tapped. Paging works as
 * follows: the refresh listener sets mPage and asks the presenter for that page. The presenter is
 * expected to answer with getTradingMsgList and then loadDataComplete, and both read mPage. A tap
 * branches on the item's type and passes its cid to the matching screen under the key that screen
 * reads. getUserInfo is a separate callback that forwards the user's info to
 * CapsuleCenterActivity.
 */
package com.lorvoria.waterdispenser.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvoria.waterdispenser.MainActivity
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.TradingMsgAdapter
import com.lorvoria.waterdispenser.bean.TradingMsgBean
import com.lorvoria.waterdispenser.bean.UserInfoBean
import com.lorvoria.waterdispenser.presenter.TradingMsgPresenter
import com.lorvoria.waterdispenser.ui.DingdanxiangiqngActivity
import com.lorvoria.waterdispenser.ui.ManagerInvitationActivity
import com.lorvoria.waterdispenser.ui.balance.WithdrawalDetailActivity
import com.lorvoria.waterdispenser.ui.me.CapsuleCenterActivity
import com.lorvoria.waterdispenser.ui.order.CouponOrderDetailActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.jallerex.yunlibrary.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_msg_list.*

class TradingMsgFragment: BaseFragment<TradingMsgFragment, TradingMsgPresenter, MainActivity>() {

    // Current page: 1 replaces the list, and higher values append to it.
    var mPage=1
    // The adapter holds this list by reference, so click positions index straight into it.
    var mdatas=ArrayList<TradingMsgBean.Data.DataList>()

    override fun initPresenter(): TradingMsgPresenter {
        return TradingMsgPresenter()
    }

    override fun initView() {
        super.initView()
        initMsgList()
        // Refresh resets mPage to 1, and load-more raises it (for example, from 2 to 3). The reply
        // is handled according to this value.
        refresh.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPage+=1
                mPresenter?.getTradingMsgList(mPage)
            }
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPage=1
                mPresenter?.getTradingMsgList(mPage)
            }
        })
    }

    override fun initData() {
        super.initData()
        // Initial request, for page 1.
        mPresenter?.getTradingMsgList(mPage)
    }

    private fun initMsgList() {
        listMsg.layoutManager=LinearLayoutManager(activity)
        val adapter= TradingMsgAdapter(activity!!,mdatas)
        listMsg.adapter=adapter
        // position is the adapter position, and mdatas is the adapter's own list, so
        // mdatas[position] is the tapped item.
        adapter.setOnItemClickListener { _, _, position ->
            val bundle=Bundle()
            // The same cid goes under a different bundle key for each target screen; any type
            // outside 1 to 4 matches no branch and the tap does nothing.
            when(mdatas[position].type){//1提现，2-订单，3-预约邀请，4-优惠券
                1 -> {
                    bundle.putInt("money_id",mdatas[position].cid)
                    mActivity?.toActivity(WithdrawalDetailActivity::class.java,bundle)
                }
                2 -> {
                    bundle.putInt("orderId",mdatas[position].cid)
                    mActivity?.toActivity(DingdanxiangiqngActivity::class.java,bundle)
                }
                3 -> {
                    bundle.putInt("cid",mdatas[position].cid)
                    mActivity?.toActivity(ManagerInvitationActivity::class.java,bundle)
                }
                4 -> {
                    bundle.putInt("orderId",mdatas[position].cid)
                    mActivity?.toActivity(CouponOrderDetailActivity::class.java,bundle)
                }
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_msg_list
    }

    // On page 1 the old items are dropped first, so a refresh shows only the new page.
    fun getTradingMsgList(list:List<TradingMsgBean.Data.DataList>) {
        if (mPage==1){
            mdatas.clear()
        }
        mdatas.addAll(list)

        // An empty page means there is nothing more to load
        refresh.setEnableLoadMore(list.size>0)
        listMsg.adapter?.notifyDataSetChanged()
    }

    // Stops the spinner that matches the kind of request, judged by mPage.
    fun loadDataComplete(){
        if (mPage==1){
            refresh.finishRefresh()
        }else{
            refresh.finishLoadMore()
        }
    }

    // Puts user_info into the bundle as a Serializable under "data" for the next screen.
    fun getUserInfo(data: UserInfoBean) {
        val bundle=Bundle()
        bundle.putSerializable("data",data.user_info)
        mActivity?.toActivity(CapsuleCenterActivity::class.java,bundle)
    }
}
