/*
 * Builds a two-page swipeable message screen. initData turns on swiping for viewPager and fills
 * mFragmentList with a trading-message page and a system-message page. It passes those pages and
 * two tab titles to DifferentFragmentAdapter, then binds the tab strip to the pager.
 */
package com.lorvoria.waterdispenser.fragment

import androidx.fragment.app.Fragment
import com.lorvoria.waterdispenser.MainActivity
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.DifferentFragmentAdapter
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.base.BasePresenter
import kotlinx.android.synthetic.main.fragment_blank1.*

class MsgFragment : BaseFragment<MsgFragment, BasePresenter<MsgFragment>,MainActivity>(){
    override fun initPresenter(): BasePresenter<MsgFragment> {
        return BasePresenter()
    }
    override fun initData() {
        super.initData()
        viewPager.setScroll(true)
        initMsgFragment()
    }

    private fun initMsgFragment() {
        mFragmentList!!.add(TradingMsgFragment())
        mFragmentList!!.add(SystemMsgFragment())
        // Titles pair with mFragmentList by position, so the first title labels
        // TradingMsgFragment. childFragmentManager makes the pages children of this fragment.
        viewPager.adapter = DifferentFragmentAdapter(childFragmentManager, listOf("交易消息", "系统通知"), mFragmentList!!)
        tablayout.setViewPager(viewPager)
    }
    var mFragmentList:ArrayList<Fragment> =ArrayList()
    override fun getLayout(): Int {
        return R.layout.fragment_blank1
    }

}
