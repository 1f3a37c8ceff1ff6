/*
 * Shows a paged, pull-to-refresh list of coupon orders for one order type, loaded through
 * CouponOrderListPresenter. Every load request sets mPage first, and the presenter's callbacks
 * getCouponOrderList and loadDataComplete read mPage to choose between replacing and appending
 * rows and between stopping the refresh or the load-more spinner. Deleting a row stores its
 * position until deleteOrderSuccess removes it.
 */
package com.lorvoria.waterdispenser.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.CouponsOrderListAdapter
import com.lorvoria.waterdispenser.bean.CouponOrderListBean
import com.lorvoria.waterdispenser.presenter.CouponOrderListPresenter
import com.lorvoria.waterdispenser.ui.order.CouponOrderDetailActivity
import com.lorvoria.waterdispenser.ui.order.CouponOrderListActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.view.DialogViews
import kotlinx.android.synthetic.main.fragment_coupon_order_list.*

/**
 * 卡劵订单列表
 */
class CouponOrderListFragment : BaseFragment<CouponOrderListFragment, CouponOrderListPresenter, CouponOrderListActivity>() {
    // Row index of the order whose deletion is pending. deleteOrderSuccess reads it once the
    // presenter reports success.
    var mSelectPosition = 0
    // the "type" argument minus one
    var type = -1
    // Page number sent with each request. A value of 1 makes the results replace the list instead
    // of being appended to it.
    var mPage = 1
    var mdatas = ArrayList<CouponOrderListBean.OrderList>()

    override fun getLayout(): Int {
        return R.layout.fragment_coupon_order_list
    }

    override fun initPresenter(): CouponOrderListPresenter {
        return CouponOrderListPresenter()
    }

    override fun initView() {
        super.initView()
        // With no arguments this gives -1, the same as the initial value. For example, an argument
        // of 2 gives a type of 1.
        type = (arguments?.getInt("type") ?: 0) - 1

        listOrder.layoutManager = LinearLayoutManager(activity)
        listOrder.adapter = CouponsOrderListAdapter(activity!!, mdatas).apply {
            setOnItemClickListener { _, _, position ->
                val bundle = Bundle()
                bundle.putInt("orderId", mdatas[position].order_id)
                mActivity?.toActivity(CouponOrderDetailActivity::class.java,bundle)
            }
            setOnDeleteClickListener {
                // The delete request is sent only from the dialog's confirm callback, so
                // mSelectPosition is set just before that request goes out.
                showOrderWindow("是否删除订单"){
                    mSelectPosition = it
                    mPresenter?.deleteCouponsOrder(mdatas[it].order_id)
                }
            }
        }
        refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPage = 1
                mPresenter?.getCouponOrderList(type, mPage)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // mPage is raised before the request so that the callbacks see the page being
                // loaded, not the previous one.
                mPage++
                mPresenter?.getCouponOrderList(type, mPage)
            }
        })
    }

    // Every resume, including the first one, reloads page 1, so the list also refreshes after
    // returning from the detail screen.
    override fun onResume() {
        super.onResume()
        mPage = 1
        mPresenter?.getCouponOrderList(type, mPage)
    }

    fun loadDataComplete() {
        if (mPage == 1) {
            refresh.finishRefresh()
        } else {
            refresh.finishLoadMore()
        }
    }

    fun getCouponOrderList(data: CouponOrderListBean) {
        if (mPage == 1) {
            mdatas.clear()
        }
        mdatas.addAll(data.order_list)
        // An empty page turns load-more off. Paging stays off until a page-1 reload returns rows
        // again.
        refresh.setEnableLoadMore(data.order_list.size > 0)
        listOrder.adapter?.notifyDataSetChanged()
    }

    fun deleteOrderSuccess() {
        mdatas.removeAt(mSelectPosition)
        listOrder.adapter?.notifyDataSetChanged()
    }

    private fun showOrderWindow(info: String, mItemClickListener:()->Unit) {
        DialogViews.showNomalDialog(activity!!, content = info, mItemClickListener = mItemClickListener)
    }
}
