/*
 * Shows the review result of a device binding from the "status" extra and lets the user restart
 * binding after a rejection. Status 2 sets the rejection text and reveals the reset button, status
 * 3 sets the in-review text, and any other value, including 0 when the extra is absent, keeps the
 * layout's text.
 */
package com.lorvoria.waterdispenser.ui.bind

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.lorvoria.waterdispenser.R
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter

class AuditStateActivity : BaseActivity<AuditStateActivity, BasePresenter<AuditStateActivity>>() {


    override fun initPresenter(): BasePresenter<AuditStateActivity> {
        return BasePresenter()
    }

    override fun initView() {
        super.initView()
        var status = intent.getIntExtra("status", 0)
        var sid = intent.getStringExtra("sid") ?: ""
        getheadLayout().setTitle("审核状态")
        if (status == 2) {
            findViewById<TextView>(R.id.tvState).text = "提交的设备审核未通过"
            findViewById<TextView>(R.id.tvReset).visibility = View.VISIBLE
        }
        if (status == 3) {
            findViewById<TextView>(R.id.tvState).text = "提交的设备审核中"
        }
        // Reset forwards sid, which is empty when no extra was given, to BindPrincipalActivity and
        // finishes this screen, so back from binding does not return here.
        findViewById<TextView>(R.id.tvReset).setOnClickListener {
            var bundle = Bundle()
            bundle.putString("sid", sid)
            toActivity(BindPrincipalActivity::class.java, bundle)
            finish()
        }


    }


    override fun getLayout(): Int {
        return R.layout.activity_audit_state
    }

}
