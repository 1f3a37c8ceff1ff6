/*
 * Shows the user's orders as five tabbed pages, each a MyOrderListFragment, in a pager driven by a
 * sliding tab strip. initData builds the fragments, wires the pager, strip and this tab listener,
 * then opens the page named by the launching intent's "quanbu" extra. Each fragment's "id"
 * argument is one less than its tab position, so the first tab passes -1 and the last passes 3.
 */
package com.lorvoria.waterdispenser.ui.order

import android.os.Bundle
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.Quanbudingdan_ordersAdapter
import com.lorvoria.waterdispenser.fragment.MyOrderListFragment
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import kotlinx.android.synthetic.main.activity_quanbudingdan.*

/**
 * 全部订单页面
 */
class MyOrderListActivity : BaseActivity<MyOrderListActivity, BasePresenter<MyOrderListActivity>>(),
    OnTabSelectListener {
    // Fragments in tab order; the pager adapter is given this same list, so list position equals
    // tab position.
    private val mFragments = ArrayList<MyOrderListFragment>()
    private var index = 0//当前选中的页签
    override fun initPresenter(): BasePresenter<MyOrderListActivity> {
        return BasePresenter<MyOrderListActivity>()
    }

    override fun getLayout(): Int {
        return R.layout.activity_quanbudingdan
    }

    override fun initView() {
        super.initView()
    }

    override fun initData() {
        super.initData()
        initFragments()
        getheadLayout().setTitle("全部订单")

    }

    private fun initFragments() {
        // A missing "quanbu" extra falls back to 0, the first tab.
        index = intent.getIntExtra("quanbu", 0)
        //初始化Fragment
        val mTitles = arrayOf("全部", "待付款", "待发货", "待收货", "已完成")
        // Builds one fragment per title, so the range must stay in step with the five entries of
        // mTitles.
        for (i in 0..4) {
            val bundle = Bundle()
            // For example, the third tab (i = 2) gets id 1.
            bundle.putInt("id", i - 1)
            mFragments.add(MyOrderListFragment.getInstance(bundle))
        }

        Wodedingdan_NoScrollViewPager.setScroll(true)

        //设置适配器
        val quanbudingdan_ordersAdapter =
            Quanbudingdan_ordersAdapter(supportFragmentManager, mTitles, mFragments)
        Wodedingdan_NoScrollViewPager.setAdapter(quanbudingdan_ordersAdapter)
        // The adapter is set on the pager first because the strip takes its tabs and titles from
        // that adapter.
        Wodedingdan_SlidingTabLayout.setViewPager(Wodedingdan_NoScrollViewPager)
        Wodedingdan_SlidingTabLayout.setOnTabSelectListener(this)
        // Passing false jumps straight to the starting page without a scroll animation.
        Wodedingdan_NoScrollViewPager.setCurrentItem(index, false)
        // The limit equals the fragment count (5), so every page stays alive once created instead
        // of being rebuilt when swiped away.
        Wodedingdan_NoScrollViewPager.setOffscreenPageLimit(mFragments.size)
    }

    override fun onTabSelect(position: Int) {
        index = position
    }

    override fun onTabReselect(position: Int) {
    }

}
