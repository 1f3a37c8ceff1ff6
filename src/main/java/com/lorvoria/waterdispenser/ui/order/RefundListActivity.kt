/*
 * Shows a paged list of refund and after-sales orders. initData asks the presenter for page 1 of
 * order type 4. The presenter then calls back getOrderList with the results and loadDataComplete
 * to stop the refresh indicators. The adapter's delete callback stores the row index before asking
 * the presenter to delete, so deleteOrderSuccess can remove that same row. mPage decides whether
 * results replace or extend the list, and which indicator finishes.
 */
package com.lorvoria.waterdispenser.ui.order

import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.RefundListAdapter
import com.lorvoria.waterdispenser.bean.OrderListBean
import com.lorvoria.waterdispenser.presenter.RefundListPresenter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.jallerex.yunlibrary.base.BaseActivity
import kotlinx.android.synthetic.main.activity_refund_list.*

//退款/售后
class RefundListActivity : BaseActivity<RefundListActivity, RefundListPresenter>() {
    override fun initPresenter(): RefundListPresenter {
        return RefundListPresenter()
    }

    // Row index kept between the delete request and deleteOrderSuccess; a second delete tap before
    // the first reply overwrites it.
    var mSelectPosition = 0
    var mPage = 1
    val mdatas = arrayListOf<OrderListBean.OrderList>()
    override fun initView() {
        super.initView()
        baseHead.setTitle("退款/售后")

        listRefund.layoutManager = LinearLayoutManager(this)
        val adapter = RefundListAdapter(this, mdatas)
        listRefund.adapter = adapter
        adapter.setOnDeleteClickListener {
            mSelectPosition = it
            mPresenter?.deleteOrder(mdatas[it].order_id)
        }
        // Load-more stays off until a page comes back with at least one order.
        refresh.setEnableLoadMore(false)

        refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is raised before the request, so getOrderList and
                // loadDataComplete see the new page when the reply arrives.
                mPage += 1
                mPresenter?.getOrderList(4, mPage)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPage = 1
                mPresenter?.getOrderList(4, mPage)
            }
        })
    }

    override fun initData() {
        super.initData()
        mPresenter?.getOrderList(4, mPage)
    }

    fun loadDataComplete() {
        // The first load also counts as page 1, so it finishes the refresh indicator.
        if (mPage == 1) {
            refresh.finishRefresh()
        } else {
            refresh.finishLoadMore()
        }
    }


    fun getOrderList(data: OrderListBean) {
        // Page 1 replaces the list; any later page is appended after the orders already shown.
        if (mPage == 1) {
            mdatas.clear()
        }
        mdatas.addAll(data.order_list)
        // An empty page turns load-more off, which ends paging until a refresh returns results
        // again.
        refresh.setEnableLoadMore(data.order_list.size > 0)
        listRefund.adapter?.notifyDataSetChanged()
    }

    fun deleteOrderSuccess() {
        mdatas.removeAt(mSelectPosition)
        listRefund.adapter?.notifyDataSetChanged()
    }

    override fun getLayout(): Int {
        return R.layout.activity_refund_list
    }
}
