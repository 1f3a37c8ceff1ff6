/*
 * Shows the invitation-link screen using a plain BasePresenter and the activity_link_invitation
 * layout; initView only sets the header title.
 */
package com.lorvoria.waterdispenser.ui.business

import com.lorvoria.waterdispenser.R
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter

/**
 * @Description: 邀请链接
 */
class LinkInvitationActivity : BaseActivity<LinkInvitationActivity,BasePresenter<LinkInvitationActivity>>() {

    override fun initPresenter(): BasePresenter<LinkInvitationActivity> {
        return BasePresenter()
    }

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("邀请链接")
    }

    override fun getLayout(): Int {
        return R.layout.activity_link_invitation
    }

}
