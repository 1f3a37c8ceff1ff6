/*
 * Searches salesmen by keyword, page by page, and lets the user add one from the results. The
 * Enter key on the search field starts a page 1 search, pull-to-refresh restarts at page 1, and
 * load-more asks for the next page. The presenter hands each result to getSaleManList, which uses
 * mPage to decide whether to replace or append to mdatas, the list shared with the adapter.
 * Tapping add on a row passes that row's mobile number to the presenter.
 */
package com.lorvoria.waterdispenser.ui.business

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.AddSalesmanAdapter
import com.lorvoria.waterdispenser.bean.SearchSaleManBean
import com.lorvoria.waterdispenser.presenter.AddSalesmanPresenter
import com.lorvoria.waterdispenser.presenter.addSaleMan
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.ToastUtil
import kotlinx.android.synthetic.main.activity_add_salesman.*

class AddSalesmanActivity : BaseActivity<AddSalesmanActivity, AddSalesmanPresenter>(), TextWatcher {

    override fun setIsDefault(): Boolean {
        return false
    }

    override fun getLayout(): Int {
        return R.layout.activity_add_salesman
    }

    override fun initPresenter(): AddSalesmanPresenter {
        return AddSalesmanPresenter()
    }

    // Page of the latest request. getSaleManList reads it when the result arrives, so it must be
    // set before each searchSaleMan call.
    var mPage = 1
    // Shared by reference with AddSalesmanAdapter, so it is changed in place and the adapter
    // notified, never replaced.
    val mdatas = ArrayList<SearchSaleManBean.DataList>();
    // Read fresh on every call, so refresh and load-more use whatever is in the field now, even if
    // it was edited after the last Enter search.
    val keyWords: String
        get() {
            return edSearch.text.toString();
        }

    override fun initView() {
        super.initView()
        listUser.layoutManager = LinearLayoutManager(this);
        val adapter = AddSalesmanAdapter(this, mdatas);
        listUser.adapter = adapter;
        // The callback value is the tapped row's position in mdatas.
        adapter.setOnAddClickListener {
            //添加业务员去
            mPresenter?.addSaleMan(mdatas[it].mobile)
        }
        tvCancel.setOnClickListener {
            finish();
        }
        edSearch.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Enter delivers both a down and an up event. Acting only on ACTION_UP runs one
                // search per press.
                if (event.action == KeyEvent.ACTION_UP) {
                    val searchText = edSearch.text.toString();
                    if (!TextUtils.isEmpty(searchText)) {
                        mPage = 1;
                        mPresenter?.searchSaleMan(searchText, mPage);
                        val manager =
                            edSearch.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                        if (manager != null) {
                            manager.hideSoftInputFromWindow(
                                edSearch.windowToken,
                                0
                            ) //强制隐藏键盘
                        }
                    } else {
                        ToastUtil.showToast("请输入搜索内容")
                    }
                }
            }
            // Returning false leaves the key event unconsumed, so the field's default key handling
            // still runs.
            false;
        }
        refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advances before requesting. After page 1, this asks for page 2, and that result
                // is appended.
                mPage++;
                mPresenter?.searchSaleMan(keyWords, mPage);
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPage = 1;
                mPresenter?.searchSaleMan(keyWords, mPage);
            }
        })
    }

    override fun initData() {
        super.initData()
    }

    fun getSaleManList(data: List<SearchSaleManBean.DataList>) {
        // Page 1 results replace the list and end the refresh animation. Later pages end load-more
        // and append.
        if (mPage == 1) {
            mdatas.clear();
            refresh.finishRefresh();
            if (data.size == 0) {
                ToastUtil.showToast("暂无数据");
            }
        } else {
            refresh.finishLoadMore();
        }
        mdatas.addAll(data);
        // An empty page turns load-more off. For example, if page 3 returns 0 items, paging stops
        // until a page 1 result with items turns it back on.
        refresh.setEnableLoadMore(data.size > 0);
        listUser.adapter?.notifyDataSetChanged();
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
