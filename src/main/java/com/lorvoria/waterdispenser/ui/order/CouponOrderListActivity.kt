/*
 * Shows the user's coupon orders in five swipeable tabs. FragmentAdapter gets the tab titles and
 * the CouponOrderListFragment class, the ViewPager takes that adapter, and then the
 * SlidingTabLayout is bound to the pager.
 */
package com.lorvoria.waterdispenser.ui.order

import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.FragmentAdapter
import com.lorvoria.waterdispenser.fragment.CouponOrderListFragment
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter

class CouponOrderListActivity : BaseActivity<CouponOrderListActivity, BasePresenter<CouponOrderListActivity>>() {

    /**
     * Titles in tab order; this list sets how many pages the adapter is given.
     */
    val mTabList = listOf("全部", "待付款", "待使用", "待评价", "退款/售后")

    override fun initPresenter(): BasePresenter<CouponOrderListActivity> {
        return BasePresenter<CouponOrderListActivity>()
    }


    override fun initView() {
        super.initView()
        getBaseHead().setTitle("我的订单")
        // The adapter is set before setViewPager so the tab layout has pages to build its tabs
        // from.
        var adapter = FragmentAdapter(supportFragmentManager, mTabList, CouponOrderListFragment::class.java)
        findViewById<ViewPager>(R.id.viewPager).setAdapter(adapter)
        findViewById<SlidingTabLayout>(R.id.tablayout).setViewPager(findViewById<ViewPager>(R.id.viewPager))

    }

    override fun getLayout(): Int {
        return R.layout.activity_coupon_order_list
    }

}
