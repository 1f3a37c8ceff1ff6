/*
 * Shows the about screen: initData asks the presenter for the info, and getAbout fills the WeChat,
 * phone, email, description and details text views, then loads the logo image through GlideUtils.
 */
package com.lorvoria.waterdispenser.ui.me

import android.widget.ImageView
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.AboutBean
import com.lorvoria.waterdispenser.presenter.AboutPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.GlideUtils
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutActivity:BaseActivity<AboutActivity,AboutPresenter>() {
    override fun initPresenter(): AboutPresenter {
        return AboutPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.activity_about_us
    }

    override fun initView() {
        super.initView()
        getBaseHead().setTitle("关于我们")
    }

    override fun initData() {
        super.initData()
        mPresenter?.getAbout()
    }

    fun getAbout(info:AboutBean.Data.Info){
        tvWeixin.text=info.weixin
        tvKefu.text=info.tel
        tvEmail.text=info.email
        tvEmail.text=info.email
        tvDesc.text=info.desc
        tvAbout.text=info.details
        // The logo view is looked up by id rather than through a synthetic property.
        GlideUtils.setValue(this,info.logo,findViewById<ImageView>(R.id.ivLogo))
    }
}
