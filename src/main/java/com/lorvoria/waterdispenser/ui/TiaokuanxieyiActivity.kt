/*
 * Shows the agreements screen. Three rows each open WebviewActivity with a Bundle holding a
 * display title and a page address, and the addresses differ only in the numeric id at the end of
 * the path. No presenter logic is involved: the plain BasePresenter only satisfies the
 * BaseActivity type parameters.
 */
package com.lorvoria.waterdispenser.ui

import android.os.Bundle
import android.widget.LinearLayout

import com.lorvoria.waterdispenser.R
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.base.WebviewActivity

class TiaokuanxieyiActivity : BaseActivity<TiaokuanxieyiActivity,BasePresenter<TiaokuanxieyiActivity>>()  {
    override fun getLayout(): Int {
    return R.layout.activity_tiaokuanxieyi
    }
    override fun initPresenter(): BasePresenter<TiaokuanxieyiActivity> {
        return BasePresenter()
    }
    override fun initView() {
        super.initView()
    }
    override fun initData() {
        super.initData()
        // The header title is set in initData, after super.initData, instead of in initView as the
        // other screens do.
        getheadLayout().setTitle("协议条款")
        findViewById<LinearLayout>(R.id.Xieyi_LinearLayout).setOnClickListener {
            // Each click builds a new Bundle, so the title and url values never leak from one row
            // to another.
            val bundle = Bundle()
            bundle.putString("title", "平台用户协议")
            bundle.putString("url", "http://portal.example/mobile/index/content/id/1")
            toActivity(WebviewActivity::class.java, bundle)
        }
        findViewById<LinearLayout>(R.id.Xieyi_LinearLayout1).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title", "用户隐私协议")
            bundle.putString("url", "http://portal.example/mobile/index/content/id/2")
            toActivity(WebviewActivity::class.java, bundle)
        }
        findViewById<LinearLayout>(R.id.Xieyi_LinearLayout2).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title", "平台好友邀请协议条款")
            bundle.putString("url", "http://portal.example/mobile/index/content/id/3")
            toActivity(WebviewActivity::class.java, bundle)
        }
    }
}
