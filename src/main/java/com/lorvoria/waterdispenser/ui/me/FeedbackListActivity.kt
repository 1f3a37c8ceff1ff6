/*
 * Shows a tabbed list of feedback pages. The pager gets one FeedbackListFragment page per title in
 * mTitleList, the tab strip is bound to that pager, and the page named by the "index" intent extra
 * is selected on start.
 */
package com.lorvoria.waterdispenser.ui.me

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.FragmentAdapter
import com.lorvoria.waterdispenser.fragment.FeedbackListFragment
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import kotlinx.android.synthetic.main.activity_feedback_list.*

import java.util.Arrays

class FeedbackListActivity : BaseActivity<FeedbackListActivity,BasePresenter<FeedbackListActivity>>() {

    /**
     * These four titles set both how many pages the adapter builds and, through
     * offscreenPageLimit, how many stay alive.
     */
    val mTitleList = Arrays.asList("全部反馈","审核中","已采纳","未采纳")

    override fun getLayout(): Int {
        return R.layout.activity_feedback_list
    }

    override fun initPresenter(): BasePresenter<FeedbackListActivity> {
        return BasePresenter<FeedbackListActivity>()
    }
    override fun initView() {
        super.initView()
        baseHead.setTitle("问题反馈列表")
        feedbackPage.adapter = FragmentAdapter(supportFragmentManager,mTitleList,FeedbackListFragment::class.java)
        // With the limit equal to the page count, every page is retained, so switching tabs never
        // recreates a fragment.
        feedbackPage.offscreenPageLimit = mTitleList.size
        tablayout.setViewPager(feedbackPage)

        // If the extra is missing, the first tab (0) is used.
        var index = intent.getIntExtra("index",0)

        feedbackPage.currentItem = index

    }
}
