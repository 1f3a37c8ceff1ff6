/*
 * Runs a two-step binding flow: step 0 shows the first panel, and step 1 shows a web page with an
 * agreement box, after which tvNext opens AuditStateActivity. The private position field holds the
 * step. tvNext and the back key change it, and showItemView redraws the panels from it.
 * getPosition and setPosition expose the step to other code.
 */
package com.lorvoria.waterdispenser.ui.bind

import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CheckBox
import android.widget.TextView
import com.lorvoria.waterdispenser.R
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.view.HeadLayout
import android.view.View

class BindSaleManActivity : BaseActivity<BindSaleManActivity, BasePresenter<BindSaleManActivity>>() {
    override fun initPresenter(): BasePresenter<BindSaleManActivity> {
        return  BasePresenter()
    }

    override fun setIsDefault(): Boolean {
        return false
    }

    override fun initView() {
        super.initView()
        ToolUtils.fullScreen(this)
        findViewById<HeadLayout>(R.id.head).setOnBackListener {
            onBackPressed()
        }
        findViewById<WebView>(R.id.itemSecond).loadUrl("http://www.baidu.com")
        findViewById<WebView>(R.id.itemSecond).setWebViewClient(MyWebViewClient())
        // At step 1 this opens AuditStateActivity without a bundle and does not finish, so back
        // returns to this step.
        findViewById<TextView>(R.id.tvNext).setOnClickListener {
            if (position != 1) {
                position += 1
                showItemView()
            } else {
                toActivity(AuditStateActivity::class.java, null)
            }
        }
    }

    private var position = 0
    /**
     * Back returns from step 1 to step 0 and leaves the screen only from step 0.
     */
    override fun onBackPressed() {
        if (position == 0) {
            super.onBackPressed();
        } else {
            position -= 1
            showItemView()
        }
    }

    private fun showItemView() {

        findViewById<View>(R.id.itemFirst).visibility =
            if (position == 0) View.VISIBLE else View.INVISIBLE
        findViewById<WebView>(R.id.itemSecond).visibility =
            if (position == 1) View.VISIBLE else View.INVISIBLE
        findViewById<CheckBox>(R.id.cbAgree).visibility =
            if (position == 1) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvNext).text =
            if (position == 1) "提交绑定" else "下一步"
    }

    override fun getLayout(): Int {
        return R.layout.activity_bind_sale_man
    }

    fun getPosition(): Int {
        return position
    }

    /**
     * Only stores the step. No view changes until showItemView runs on the next tvNext or back
     * press.
     */
    fun setPosition(position: Int) {
        this.position = position
    }

    // Keeps http(s) links inside the web view
    private inner class MyWebViewClient: WebViewClient() {
        /**
         * Returning true means the web view never handles a URL itself. URLs starting with http
         * are loaded here, and any other URL is dropped without being loaded.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) view.loadUrl(url)
            return true
        }
    }
}
