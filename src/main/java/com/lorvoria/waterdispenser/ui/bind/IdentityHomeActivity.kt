/*
 * Shows the identity home screen full-screen and, when the unregister text is tapped, opens a
 * confirmation dialog warning that rebate records stay but the identity and free subsidy capsules
 * are lost.
 */
package com.lorvoria.waterdispenser.ui.bind

import android.widget.TextView
import com.lorvoria.waterdispenser.R
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.view.DialogViews

class IdentityHomeActivity : BaseActivity<IdentityHomeActivity, BasePresenter<IdentityHomeActivity>>() {
    override fun setIsDefault(): Boolean {
        return false
    }

    override fun getLayout(): Int {
        return R.layout.activity_identity_home
    }

    override fun initPresenter(): BasePresenter<IdentityHomeActivity> {
        // A plain BasePresenter is enough here because this screen never calls its presenter.
        return BasePresenter()
    }

    override fun initView() {
        super.initView()
        ToolUtils.fullScreen(this)
        findViewById<TextView>(R.id.tvUnRegister).setOnClickListener {
            DialogViews.showNomalDialog(this,null,"您确定要注销您当前的身份嘛？注销后您的返利信息还会保留，但是您的身份没有了，也无法再免费领取补贴胶囊。",null,null,false,false,null,{

            })
        }
    }
}
