/*
 * Shows a paged, pull-to-refresh list of salesmen and lets the user select some and delete them.
 * onResume and the refresh listener reset mPage to 1 and ask the presenter for that page.
 * getSaleManList and loadDataComplete take the results, and both read mPage to tell a refresh from
 * a load-more. mdatas is the single list shared by the adapter, the select-all box, the delete id
 * builder and deleteSuccess, so every change to it is followed by an adapter notify. Edit mode,
 * held in isUpdate, controls the delete bar and the adapter's selection state.
 */
package com.lorvoria.waterdispenser.ui.business

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.SalesmanAdapter
import com.lorvoria.waterdispenser.bean.SaleManListBean
import com.lorvoria.waterdispenser.presenter.BusinessManagerPresenter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.view.DialogViews
import kotlinx.android.synthetic.main.activity_businessmanager.*

/**
 * @Description: 业务员管理
 */
class BusinessManagerActivity : BaseActivity<BusinessManagerActivity, BusinessManagerPresenter>() {

    // True while edit mode is on; the edit button toggles it and deleteSuccess always resets it to
    // false.
    private var isUpdate = false
    // Page number last requested; 1 means a fresh load that replaces mdatas, and higher values
    // append to it.
    var mPage = 1
    // Handed to SalesmanAdapter by reference, so it is changed in place and never reassigned.
    var mdatas = ArrayList<SaleManListBean.SaleMainInfo>()


    override fun initPresenter(): BusinessManagerPresenter {
        return BusinessManagerPresenter()
    }

    override fun initView() {
        super.initView()

        listSalesman.layoutManager = LinearLayoutManager(this)
        val adapter = SalesmanAdapter(this,mdatas)
        listSalesman.adapter = adapter
        // A tap opens the detail screen with the row's uid, cid and pid passed as int extras.
        adapter.setOnItemClickListener { _View, isShow, position ->
            val bundle = Bundle()
            bundle.putInt("uid",mdatas[position].uid)
            bundle.putInt("cid",mdatas[position].cid)
            bundle.putInt("pid",mdatas[position].pid)
            toActivity(SaleManDetailActivity::class.java, bundle)
        }

        //添加业务员
        tvAdd.setOnClickListener {
            toActivity(SelectAddTypeActivity::class.java, null)
        }
        //消息提醒
        itemMsg.setOnClickListener {
            toActivity(VerifySaleManActivity::class.java, null)
        }
        //编辑
        ivUpdate.setOnClickListener {
            // Flips edit mode and redraws every row so the adapter can show or hide its selection
            // controls.
            isUpdate = !isUpdate
            itemDelete.visibility = if (isUpdate) View.VISIBLE else View.GONE
            adapter.isUpdate = isUpdate
            adapter.notifyDataSetChanged()
        }
        //删除
        tvDelete.setOnClickListener {
            // ids is empty when nothing is selected, which returns here before any dialog appears.
            var ids = selectedPids()
            if (TextUtils.isEmpty(ids)){
                ToastUtil.showToast("请选择要删除的业务员")
                return@setOnClickListener
            }
            DialogViews.showNomalDialog(this@BusinessManagerActivity,
                content = "您确定要删除这些业务员嘛？") {
                // deleteSuccess runs straight after the request call and removes the selected rows
                // from the local list.
                mPresenter?.deleteSaleMan(ids)
                deleteSuccess()
            }
        }
        //设置加载更多
        refresh.setEnableLoadMore(false)
        // Load-more starts disabled, and getSaleManList turns it on only after a non-empty page.
        refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPage = 1
                mPresenter?.getSaleManList(mPage)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advances before the request, so getSaleManList appends and loadDataComplete ends
                // the load-more spinner.
                mPage++
                mPresenter?.getSaleManList(mPage)
            }

        })

        // Sets every row's isSelect to the box's state, so unchecking also clears selections made
        // row by row.
        cbSelectAll.setOnCheckedChangeListener { buttonView, isChecked ->
            mdatas.forEach {
                it.isSelect = isChecked
            }
            adapter.notifyDataSetChanged()
        }
    }

    // Removes every row whose isSelect is set, then leaves edit mode and redraws. Collecting into
    // deleteData first avoids removing from mdatas while iterating over it.
    fun deleteSuccess() {
        var deleteData = ArrayList<SaleManListBean.SaleMainInfo>()
        mdatas.forEach {
            if (it.isSelect) {
                deleteData.add(it)
            }
        }
        mdatas.removeAll(deleteData)
        ToastUtil.showToast("删除成功")
        isUpdate = false
        itemDelete.visibility = if (!isUpdate) View.GONE else View.VISIBLE
        (listSalesman.adapter as SalesmanAdapter?)?.isUpdate = isUpdate
        (listSalesman.adapter as SalesmanAdapter?)?.notifyDataSetChanged()
    }

    override fun setIsDefault(): Boolean {
        return false
    }

    override fun getLayout(): Int {
        return R.layout.activity_businessmanager
    }

    // Reloads page 1 every time the screen returns to the front, so the list is rebuilt rather
    // than kept.
    override fun onResume() {
        super.onResume()
        mPage = 1
        mPresenter?.getSaleManList(mPage)
    }
    // Finishes the indicator that matches the request: page 1 ends the pull-to-refresh, and any
    // later page ends load-more.
    fun loadDataComplete(){
        if (mPage==1){
            refresh.finishRefresh()
        }else{
            refresh.finishLoadMore()
        }
    }

    // Page 1 replaces the list and later pages append to it. An empty page disables load-more, so
    // scrolling stops requesting more once a page comes back empty. tvNum shows people_num from
    // the response, not mdatas.size.
    fun getSaleManList(data:SaleManListBean){
        if (mPage==1)
            mdatas.clear()
        mdatas.addAll(data.list)
        refresh.setEnableLoadMore(if (data.list.size>0)  true else false )
        listSalesman.adapter?.notifyDataSetChanged()
        tvNum.text = "${data.people_num}"
    }

    // Joins the pid of each selected row with commas and drops the trailing comma. For example,
    // selected pids 5 and 9 give "5,9,", which is trimmed to "5,9". With nothing selected it
    // returns an empty string.
    fun selectedPids():String{
        val sbParams = StringBuffer()
        mdatas.forEach {
            if (it.isSelect) {
                sbParams.append(it.pid).append(",")
            }
        }
        var ids = sbParams.toString()
        if (!TextUtils.isEmpty(ids)){
            ids = ids.substring(0,ids.length-1)
        }
        return ids
    }

}
