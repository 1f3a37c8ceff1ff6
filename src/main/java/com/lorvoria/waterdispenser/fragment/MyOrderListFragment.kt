/*
 * Shows one filtered list of orders with pull-to-refresh and paging, and routes each row's actions
 * to other screens or to presenter requests. typeid from the arguments picks the filter. onResume
 * and pull-to-refresh reload page 1, and load-more asks for mPage + 1. mdatas is the list the
 * adapter reads. Row actions store mSelectPosition before calling the presenter, and the public
 * success methods use that index to change or remove the row in place.
 */
package com.lorvoria.waterdispenser.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.OrderListBean
import com.lorvoria.waterdispenser.presenter.OrderListPresenter
import com.lorvoria.waterdispenser.ui.DingdanxiangiqngActivity
import com.lorvoria.waterdispenser.ui.ShouyintaiActivity
import com.lorvoria.waterdispenser.ui.WuliuxiangiqngActivity
import com.lorvoria.waterdispenser.ui.order.MyOrderListActivity
import com.lorvoria.waterdispenser.ui.order.RefundListDetailActivity
import com.dravefen.linglingfa.BlankFragment1_Jiemian.MyOrderAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.view.DialogViews
import kotlinx.android.synthetic.main.fragment_quanbudingdan.*

class MyOrderListFragment :
    BaseFragment<MyOrderListFragment, OrderListPresenter, MyOrderListActivity>() {
    companion object {
        /**
         * The bundle becomes the arguments, and initView reads its "id" entry into typeid.
         */
        fun getInstance(bundle: Bundle): MyOrderListFragment {
            val fragment = MyOrderListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    // Index of the row last acted on, which the success methods use as the row to update or
    // remove.
    var mSelectPosition: Int = 0
    override fun initPresenter(): OrderListPresenter {
        return OrderListPresenter()
    }
    override fun getLayout(): Int {
        return R.layout.fragment_quanbudingdan
    }

    // initView overwrites this with the "id" argument, or 0 when there are no arguments or no such
    // key. The success methods treat -1 as the filter that keeps changed rows in the list.
    var typeid = -1
    override fun initView() {
        super.initView()
        typeid = arguments?.getInt("id") ?: 0
        initOrderState()
        // Load-more stays off until getOrderList receives a page with at least one order.
        refresh.setEnableLoadMore(false)
        refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // loadDataComplete sees mPage above 1 and so finishes the load-more indicator
                // rather than the refresh one.
                mPage++
                mPresenter?.getOrderList(typeid, mPage)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPage = 1
                mPresenter?.getOrderList(typeid, mPage)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads from page 1, so returning from a detail or payment screen replaces
        // the list with fresh data and drops later pages.
        mPage = 1
        mPresenter?.getOrderList(typeid, mPage)
    }

    fun initOrderState() {
        listOrder.layoutManager = LinearLayoutManager(activity)
        // The adapter gets the same mdatas instance, so the in-place edits below show up after
        // notifyDataSetChanged.
        val adapter = MyOrderAdapter(activity!!, mdatas)
        listOrder.adapter = adapter
        adapter.setOnAdapterClickListener(object : MyOrderAdapter.OnAdapterClickListener {
            override fun onLogisticsClick(position: Int) {
                val bundle = Bundle()
                bundle.putInt("orderId", mdatas[position].order_id)
                bundle.putString("shopImg", mdatas[position].photo)
                mActivity?.toActivity(WuliuxiangiqngActivity::class.java, bundle)
            }

            override fun onPayClick(position: Int) {
                val bundle = Bundle()
                bundle.putInt("orderId", mdatas[position].order_id)
                bundle.putString("price", mdatas[position].need_pay)
                mActivity?.toActivity(ShouyintaiActivity::class.java, bundle)
            }

            override fun onDetailClick(position: Int) {
                val bundle = Bundle()
                bundle.putInt("orderStatus", mdatas[position].order_status)
                bundle.putInt("orderId", mdatas[position].order_id)
                // statuses 5, 6 and 7 open the refund detail screen
                when (mdatas[position].order_status) {
                    7, 5, 6 -> {
                        mActivity?.toActivity(RefundListDetailActivity::class.java, bundle)
                    }
                    else -> {
                        mActivity?.toActivity(DingdanxiangiqngActivity::class.java, bundle)
                    }
                }

            }

            override fun onCancelClick(position: Int) {
                // Cancel stores the position at once. Delete and confirm store it only inside the
                // dialog callback, after the user agrees.
                mSelectPosition = position
                cancelOrder(mdatas[position].order_id)
            }

            override fun onDeleleClick(position: Int) {
                showOrderWindow("是否删除消订单") {
                    mSelectPosition = position
                    mPresenter?.deleteOrder(mdatas[position].order_id)
                }
            }

            override fun onConfirmOrderClick(position: Int) {
                showOrderWindow("是否确认订单") {
                    mSelectPosition = position
                    mPresenter?.confirmOrder(mdatas[position].order_id)
                }
            }
        })
    }

    fun showOrderWindow(info: String, mItemClickListener: () -> Unit) {
        // Only the message and the callback vary here; every other dialog argument is fixed.
        DialogViews.showNomalDialog(activity!!, null, info, null, null, false, false, null, mItemClickListener)
    }

    fun cancelOrder(orderId: Int) {
        // The close icon dismisses the dialog without sending anything. Only Queren sends the
        // cancel request.
        val showDialog = DialogViews.showDialog(activity!!, layoutId = R.layout.tishi_quxiaotanchukuang)
        val Queren = showDialog.findViewById<TextView>(R.id.Queren_TextView)
        val img_cha = showDialog.findViewById<ImageView?>(R.id.img_cha)
        img_cha?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                showDialog.dismiss()
            }
        })
        var texts =
            arrayOf(
                showDialog.findViewById<RadioButton>(R.id.rb1),
                showDialog.findViewById<RadioButton>(R.id.rb2),
                showDialog.findViewById<RadioButton>(R.id.rb3),
                showDialog.findViewById<RadioButton>(R.id.rb4),
                showDialog.findViewById<RadioButton>(R.id.rb5)
            );
        val radioList = texts.asList()
        Queren?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                var text = ""
                // The text of the last checked button wins. If none is checked, the empty reason
                // is still sent.
                for (view in radioList) {
                    if (view!!.isChecked) {
                        text = view.text.toString()
                    }
                }
                mPresenter?.cancelOrder(orderId, text)
                showDialog.dismiss()
            }
        })
    }

    var mPage = 1
    fun loadDataComplete() {
        // Page 1 ends the refresh animation, and any later page ends load-more. mPage must
        // therefore still hold the requested page when this runs.
        if (mPage == 1) {
            refresh.finishRefresh()
        } else {
            refresh.finishLoadMore()
        }
    }

    var mdatas: ArrayList<OrderListBean.OrderList> = ArrayList()


    fun getOrderList(data: OrderListBean) {
        // Page 1 replaces the list and later pages append to it. For example, a refresh after
        // reaching page 3 clears all rows first.
        if (mPage == 1) {
            mdatas.clear()
        }
        mdatas.addAll(data.order_list)
        // An empty page turns load-more off, so further pages are not requested until a refresh
        // returns orders again.
        refresh.setEnableLoadMore(!(data.order_list.size <= 0))
        listOrder.adapter?.notifyDataSetChanged()
    }

    fun cancelOrderSuccess() {
        // Under filter -1 the cancelled row stays and shows status 4. Under any other filter the
        // row at mSelectPosition is removed.
        if (typeid == -1) {
            mdatas.get(mSelectPosition).order_status = 4
        } else {
            mdatas.removeAt(mSelectPosition)
        }
        listOrder.adapter?.notifyDataSetChanged()
    }

    fun deleteOrderSuccess() {
        // A deleted order is removed from every filter's list.
        mdatas.removeAt(mSelectPosition)
        listOrder.adapter?.notifyDataSetChanged()
    }

    fun confirmOrderSuccess() {
        // Under filter -1 the confirmed row stays with status 3. Under other filters it is
        // removed.
        if (typeid == -1) {
            mdatas.get(mSelectPosition).order_status = 3
        } else {
            mdatas.removeAt(mSelectPosition)
        }


        listOrder.adapter?.notifyDataSetChanged()
    }
}
