/*
 * Shows a paged, pull-to-refresh list of salesman verification entries and lets each row be
 * approved or rejected. Refresh, load-more and initData all call verifySaleMan with mPage, and the
 * public methods take results back into the screen. mdatas is the same list the adapter shows, so
 * it is changed in place and then notified. mPage and mSelectPostion link each request to the
 * result that follows it.
 */
package com.lorvoria.waterdispenser.ui.business

import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.VerifySalemanAdapter
import com.lorvoria.waterdispenser.bean.VerificationBean
import com.lorvoria.waterdispenser.presenter.VerifySaleManPresenter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.jallerex.yunlibrary.base.BaseActivity
import kotlinx.android.synthetic.main.activity_verif_saleman.*

class VerifySaleManActivity:BaseActivity<VerifySaleManActivity,VerifySaleManPresenter>() {
    // Row index of the last verify click; auditSussess removes the row at this index.
    var mSelectPostion = 0
    // Page sent to verifySaleMan; a value of 1 makes results replace the list, and any higher
    // value appends to it.
    var mPage = 1
    var mdatas: ArrayList<VerificationBean.VerificationList> = ArrayList()
    override fun initPresenter(): VerifySaleManPresenter {
       return VerifySaleManPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.activity_verif_saleman
    }

    override fun initView() {
        super.initView()
        listVerify.layoutManager = LinearLayoutManager(this)
        val adapter = VerifySalemanAdapter(this, mdatas)
        listVerify.adapter = adapter
          getheadLayout().setTitle("业务员验证")
        refresh.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Going back to page 1 makes the next result clear the list instead of appending
                // to it.
                mPage=1
                mPresenter?.verifySaleMan(mPage)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Increased before the request, so from page 1 a load-more asks for page 2.
                mPage++
                mPresenter?.verifySaleMan(mPage)
            }

        })
        adapter.setOnVerifyClickListener ( ){ postion, verify ->
             mSelectPostion=postion
             // The row's pid and the verify choice go to auditSussess's request; the position is
             // stored first so the right row can be removed later.
             mPresenter?.auditSaleMan(mdatas[postion].pid,verify)

        }
    }

    override fun initData() {
        super.initData()
        mPresenter?.verifySaleMan(mPage)
    }

    fun loadDataComplete(){
        // Page 1 means the call came from a refresh or the first load, so only that spinner is
        // stopped.
        if (mPage == 1) {
            refresh.finishRefresh()
        } else {
            refresh.finishLoadMore()
        }
    }

    fun getVerifySaleMainList(list:List<VerificationBean.VerificationList>){
        if(mPage == 1){
            mdatas.clear()
        }
        mdatas.addAll(list)
        // An empty page turns load-more off; any non-empty page keeps it on.
        refresh.setEnableLoadMore(list.isNotEmpty())
        listVerify.adapter?.notifyDataSetChanged()
    }
    fun auditSussess(){
        mdatas.removeAt(mSelectPostion)
        listVerify.adapter?.notifyDataSetChanged()
    }
}
