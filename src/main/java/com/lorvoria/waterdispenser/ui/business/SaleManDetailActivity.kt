/*
 * Shows one salesman's detail screen: summary figures at the top and a paged list of records
 * below, filtered by a month chosen in a date picker. Every request goes through the presenter
 * with the current cid, uid, month and mPage. The presenter reports back through getSaleManDetail
 * and loadDataComplete, and both read mPage to tell a first page from an appended one. Page 1
 * replaces the list and later pages append to it.
 */
package com.lorvoria.waterdispenser.ui.business

import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.SaleManDetailAdapter
import com.lorvoria.waterdispenser.bean.SaleManDetailBean
import com.lorvoria.waterdispenser.presenter.SaleManDetailPresenter
import com.lorvoria.waterdispenser.util.loadCircularImage
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.utils.TimeUtil
import com.jallerex.yunlibrary.view.DialogViews
import kotlinx.android.synthetic.main.activity_saleman_detail.*

/*
*  业务员详情
*/
class SaleManDetailActivity : BaseActivity<SaleManDetailActivity, SaleManDetailPresenter>() {
    // Stays empty until the user picks a month, and is sent unchanged with every request.
    var month: String = ""
    // One-based page counter. Set it before each request, because the callbacks decide between
    // replacing and appending from its value.
    var mPage: Int = 1
    // The adapter holds this same list instance, so it is changed in place and never reassigned.
    var mdatas = ArrayList<SaleManDetailBean.DataList>()
    override fun initPresenter(): SaleManDetailPresenter? {
        return SaleManDetailPresenter()
    }

    override fun setIsDefault(): Boolean {
        return false
    }

    override fun getLayout(): Int {
        return R.layout.activity_saleman_detail
    }

    override fun initView() {
        super.initView()
        ToolUtils.fullScreen(this)
        // A missing extra reads as 0; uid and cid pick the detail, while pid is used only for
        // deletion.
        val uid = intent.getIntExtra("uid", 0)
        val cid = intent.getIntExtra("cid", 0)
        val pid = intent.getIntExtra("pid", 0)
        mPresenter?.getSaleManDetail(cid, uid, month, mPage)
        listDetail.layoutManager = LinearLayoutManager(this)
        listDetail.adapter = SaleManDetailAdapter(this, mdatas)
        tvDelete.setOnClickListener {
            // title and the other dialog options keep their defaults
            DialogViews.showNomalDialog(
                this,
                content = "您确定要删除这位业务员嘛？"
            ) {
                mPresenter?.deleteSaleMan(pid.toString())
            }
        }
        // Both gestures start switched off; getSaleManDetail turns load-more on once a page
        // returns rows.
        refresh.setEnableLoadMore(false)
        refresh.setEnableRefresh(false)
        refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request, so after page 1 the next swipe asks for page 2.
                mPage++
                mPresenter?.getSaleManDetail(cid, uid, month, mPage)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPage = 1
                mPresenter?.getSaleManDetail(cid, uid, month, mPage)
            }
        })
        tvMonth.setOnClickListener {
            ToolUtils.setDateTimePicker(this, true, false, false,
                OnTimeSelectListener { date, v ->
                    month = TimeUtil.formatDate6(date)
                    // A new month restarts at page 1, so its rows replace the previous month's
                    // list instead of appending to it.
                    mPage = 1
                    mPresenter?.getSaleManDetail(cid, uid, month, mPage)
                }
            ).show()
        }
    }

    fun loadDataComplete() {
        // Picks which indicator to stop from the page that was requested.
        if (mPage == 1) {
            refresh.finishRefresh()
        } else {
            refresh.finishLoadMore()
        }
    }

    // For example, page 1 with 10 rows clears the list and shows 10, while page 3 with 0 rows adds
    // nothing and turns load-more off, which ends paging.
    fun getSaleManDetail(data: SaleManDetailBean) {
        if (mPage == 1) {
            mdatas.clear()
        }
        mdatas.addAll(data.list)
        refresh.setEnableLoadMore(data.list.size > 0)
        listDetail.adapter?.notifyDataSetChanged()
        val info = data.info
        // Shows num1 over num2 as a fraction.
        tvBenQi.text = "${info.num1}/${info.num2}"
        tvAllUse.text = info.count_use.toString()
        tvGetNum.text = info.count_receive.toString()
        tvShouyi.text = info.sum_money.toString()
        tvfuzeren.text = info.f_money.toString()
        ivUserHead.loadCircularImage(info.face)
        tvName.text = info.nickname
    }

}
