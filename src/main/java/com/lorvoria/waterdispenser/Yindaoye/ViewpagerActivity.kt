/*
 * Redirects straight to MainActivity on start. initView opens it and then finishes this activity,
 * so this screen is left off the back stack and no layout of its own is used.
 */
package com.lorvoria.waterdispenser.Yindaoye

import com.lorvoria.waterdispenser.MainActivity
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter

class ViewpagerActivity : BaseActivity<ViewpagerActivity, BasePresenter<ViewpagerActivity>>() {
    override fun initPresenter(): BasePresenter<ViewpagerActivity> {
        return BasePresenter<ViewpagerActivity>()
    }

    override fun initView() {
        //首页
        toActivity(MainActivity::class.java)
        finish()
    }

    override fun getLayout(): Int {
        return 0
    }

    override fun setIsDefault(): Boolean {
        return false
    }
}
