/*
 * Extension helpers for views: a plain click setter, a click that runs its action only when a
 * login check passes, and agreement text whose listed phrases become links that open
 * WebviewActivity with a title and a url.
 */
package com.jallerex.jinlipin

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import com.lorvoria.waterdispenser.Yindaoye.App
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.utils.SpannableUtil

fun View.setOnclickListener(lisenter: View.OnClickListener) {
    setOnClickListener(lisenter)
}

/**
 * 检测是否已登录
 */
fun View.setOnCheckLoginListener(lisenter: () -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(view: View?) {
            // When checkUserLogin returns false, the lambda is skipped and the click does nothing.
            if (App.checkUserLogin())
                lisenter.invoke()
        }

    })
}


fun TextView.setAgreementClick(
    content: String,
    clickList: Array<String>,
    urlList: List<String>,
    color: Int = R.color.appcolor
) {
    var sp = SpannableUtil.changePartText(BaseApplication.context, 1, color, content, *clickList)
    // LinkMovementMethod lets ClickableSpan receive taps, and the transparent highlight hides the
    // press background.
    setMovementMethod(LinkMovementMethod.getInstance())
    setHighlightColor(Color.TRANSPARENT)
    for (index in clickList.indices) {
        // A phrase with no url at the same index gets no click span. Only the first occurrence of
        // each phrase is linked, because indexOf returns the first match.
        if (index < urlList.size)
            sp.setSpan(
                Clickable(View.OnClickListener {
                    // The title drops the 《 》 marks, so 《用户协议》 opens with the title 用户协议.
                    toAgreement(
                        clickList[index].replace("《", "").replace("》", ""),
                        urlList[index]
                    )
                }, color),
                content.indexOf(clickList[index]),
                content.indexOf(clickList[index]) + clickList[index].length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
    }
    setText(sp)
}

private fun toAgreement(title: String?, url: String) {
    if (TextUtils.isEmpty(url))
        return
    var bundle = Bundle()
    bundle.putString("title", title)
    bundle.putString("url", url)
    var intent = Intent(BaseApplication.context, WebviewActivity::class.java)
    intent.putExtras(bundle)
    // NEW_TASK is required because the start uses the application context, not an Activity. An
    // empty url returns earlier, so nothing opens.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    BaseApplication.context!!.startActivity(intent)
}
