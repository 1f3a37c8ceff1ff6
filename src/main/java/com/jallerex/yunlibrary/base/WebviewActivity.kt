/*
 * Shows a web page, or an HTML string, in a WebView under a header bar, with the title, url and
 * type read from the starting intent. Type 0 loads the url extra as an address, and any other type
 * renders that same extra as HTML markup. Links that start with "http" stay inside the WebView,
 * and other schemes are handed to the system as a view intent. The back button walks back through
 * the page history before it closes the activity.
 */
package com.jallerex.yunlibrary.base

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.tools.KeyboardUtils
import kotlinx.android.synthetic.main.webview.*

class WebviewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.webview)
        init()
    }

    fun init() {
        headLayout.setOnBackListener {
            if (web.canGoBack()) {
                web.goBack()
            } else {
                // The keyboard is hidden before finishing, so it is not left open over the
                // previous screen.
                KeyboardUtils.hide(this)
                finish()
            }
        }

        headLayout.setTitle(intent.getStringExtra("title"))

        web.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // The condition is true only from API 22, so on API 21 the WebView keeps its default mixed
        // content mode.
        if (Build.VERSION.SDK_INT > 21) {
            web.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        web.settings.blockNetworkImage = false
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.settings.setSupportZoom(false)
        web.settings.builtInZoomControls = true
        web.settings.displayZoomControls = false
        web.settings.javaScriptCanOpenWindowsAutomatically = true

        web.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                if (url == null) return false
                // The "http" prefix also matches https. Other schemes open through a browsable
                // ACTION_VIEW intent, and any failure, such as no app being able to handle it, is
                // swallowed, so the tap does nothing.
                if (!url.startsWith("http")) {
                    try {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                    } catch (e: Exception) {
                    }
                } else {
                    view.loadUrl(url)
                }
                // Both branches return true, so the WebView never loads a url on its own here. Web
                // links load only through the explicit loadUrl call.
                return true
            }
        }
        val type = intent.getIntExtra("type", 0)
        val url = intent.getStringExtra("url")
        // type defaults to 0 when the extra is absent, so the url extra is then loaded as an
        // address.
        if (type == 0)
            web.loadUrl(url)
        else
            web.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null)
    }
}
