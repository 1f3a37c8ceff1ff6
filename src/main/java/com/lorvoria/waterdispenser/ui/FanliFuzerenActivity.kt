/*
 * Shows a paged list of rebate records, filtered by month, with balance figures and withdrawal
 * entry points that differ by user type. The state shared across callbacks is month, mPage and
 * mdatas. Every refresh or filter change resets mPage to 1 and asks the presenter for that page
 * and month. getFanliList(data) merges each returned page into mdatas and refreshes the adapter.
 * loadDataComplete uses the same mPage to choose which refresh-layout indicator to stop.
 */
package com.lorvoria.waterdispenser.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.SaleManDetailAdapter
import com.lorvoria.waterdispenser.bean.SaleManDetailBean
import com.lorvoria.waterdispenser.presenter.FanliPresenter
import com.lorvoria.waterdispenser.ui.balance.WithdrawalBalanceActivity
import com.lorvoria.waterdispenser.ui.balance.WithdrawalDetailActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.utils.TimeUtil
import kotlinx.android.synthetic.main.activity_fanli_fuzeren.*
import java.util.Date

class FanliFuzerenActivity : BaseActivity<FanliFuzerenActivity, FanliPresenter>() {

    override fun initPresenter(): FanliPresenter? {
        return FanliPresenter()
    }

    override fun initView() {
        super.initView()
        ToolUtils.fullScreen(this)
        ivBack.setOnClickListener(View.OnClickListener { finish() })
        // When the extra is missing the default of 2 applies, so the salesman item shows; any
        // other value shows itemJinli instead.
        val user_type = intent.getIntExtra("user_type", 2)
        LogUtil.e("********" + user_type)
        if (user_type == 2) {
            itemSaleMan.setVisibility(View.VISIBLE)
            itemJinli.setVisibility(View.GONE)
        } else {
            itemSaleMan.setVisibility(View.GONE)
            itemJinli.setVisibility(View.VISIBLE)
        }
        tvSelectTime.setOnClickListener(View.OnClickListener {
            // Picking a date replaces the month filter and restarts from page 1, so rows from
            // another month are never merged into the list.
            val pvTime = ToolUtils.setDateTimePicker(this@FanliFuzerenActivity.getContext(), true, false, false, object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {
                    month = TimeUtil.formatDate6(date)
                    tvSelectTime.setText(month)
                    mPage = 1
                    mPresenter?.getFanliList(mPage, month)
                }
            })
            pvTime.setTitleText("选择时间")
            // Looks up the picker's cancel button by resource name and turns it into an "all"
            // option; its label is set after show() and its click clears month and reloads page 1.
            val btnCancel = pvTime.findViewById<View>(resources.getIdentifier("btnCancel", "id", packageName))
            val tvLink = btnCancel as Button
            pvTime.show()
            tvLink.setText("全部")
            tvLink.setOnClickListener(View.OnClickListener {
                mPage = 1
                month = ""
                tvSelectTime.setText("全部")
                mPresenter?.getFanliList(mPage, month)
                pvTime.dismiss()
            })
        })

        listFanli.setLayoutManager(LinearLayoutManager(this))
        val adapter = SaleManDetailAdapter(this, mdatas)
        listFanli.setAdapter(adapter)
        adapter.setOnItemClickListener { view, holder, pos ->
            val bundle = Bundle()
            // Record type 3 is passed on as 1 and every other type as 0.
            bundle.putInt("type", if (mdatas.get(pos).type == 3) 1 else 0)
            bundle.putInt("tid", mdatas.get(pos).tid)
            bundle.putString("money", mdatas.get(pos).money)
            bundle.putInt("money_id", mdatas.get(pos).money_id)
            bundle.putInt("frozen_status", mdatas.get(pos).frozen_status)
            toActivity(WithdrawalDetailActivity::class.java, bundle)
        }
        //集成刷新控件
        refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPage = 1
                mPresenter?.getFanliList(mPage, month)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // mPage is raised before the request, so loadDataComplete sees a page above 1 and
                // stops the load-more indicator.
                mPage++
                mPresenter?.getFanliList(mPage, month)
            }
        })
        itemResult.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title", "返利规则")
            bundle.putString("url", "http://rebate.example/mobile/index/content/id/12")
            toActivity(WebviewActivity::class.java, bundle)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads page 1 with the current month each time the screen returns, such as after a
        // withdrawal screen closes.
        mPage = 1
        mPresenter?.getFanliList(mPage, month)
    }

    var month: String = ""
    var mPage: Int = 1

    /**
     * Example: after two load-more calls mPage is 3, so only finishLoadMore runs.
     */
    fun loadDataComplete() {
        if (mPage == 1) {
            refresh.finishRefresh()
        } else {
            refresh.finishLoadMore()
        }
    }

    var mdatas = ArrayList<SaleManDetailBean.DataList>()
    /**
     * Page 1 replaces the list while later pages append to it. An empty page turns off load-more,
     * so paging stops once a request returns no rows.
     */
    fun getFanliList(data: SaleManDetailBean) {
        if (mPage == 1)
            mdatas.clear()
        mdatas.addAll(data.list)
        refresh.setEnableLoadMore(data.list.size > 0)
        val adapter: RecyclerView.Adapter<*>? = listFanli.getAdapter()
        if (adapter != null) {
            adapter.notifyDataSetChanged()
        }
        // Several labels share the same info fields: money fills fanli and tvsaleManFanli, and
        // sum_money fills tvSaleYue and tvsaleManAllFanli.
        fanli.setText(data.info.money)//集客返利
        tvSaleYue.setText(data.info.sum_money)//集客返利累积
        tvsaleManFanli.setText(data.info.money)//业务员返利
        tvMySaleYue.setText(data.info.y_money)//业务员返利可提
        tvSaleAllYue.setText(data.info.sum_y_money)//业务员返利累积
        tvsaleManAllFanli.setText(data.info.sum_money)//业务员返利累积

        val tvs = arrayOf<TextView>(
                tvGetMyMoney, tvGetSaleManMoney
        )
        // Listeners are rebound on every call, so they capture the latest data. Index 0 sends
        // money and index 1 sends y_money, with the index used as type.
        for (i in tvs.indices) {
            val type = i
            tvs[i].setOnClickListener(View.OnClickListener {
                val bundle = Bundle()
                bundle.putInt("type", type)
                if (type == 0) {
                    bundle.putString("money", data.info.money)
                } else {
                    bundle.putString("money", data.info.y_money)
                }
                toActivity(WithdrawalBalanceActivity::class.java, bundle)
            })
        }

        // Opens the same withdrawal screen as tvGetMyMoney, with type 0 and the money amount.
        tvTixian.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 0)
            bundle.putString("money", data.info.money)
            toActivity(WithdrawalBalanceActivity::class.java, bundle)
        }

    }

    override fun getLayout(): Int {
        return R.layout.activity_fanli_fuzeren
    }

    override fun setIsDefault(): Boolean {
        return false
    }
}
