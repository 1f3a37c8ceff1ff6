/*
 * Shows one submitted feedback item taken from the Intent's "data" extra: its time, its text, an
 * optional photo grid and a colored status line. If the extra is absent, only the title is set.
 */
package com.lorvoria.waterdispenser.ui.me

import android.text.TextUtils

import androidx.recyclerview.widget.GridLayoutManager

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.FeedbackListBean
import com.jallerex.yunlibrary.adapter.Img_Adapter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.utils.SpannableUtil
import kotlinx.android.synthetic.main.activity_feed_back_detail.*

class FeedbackDetailActivity : BaseActivity<FeedbackDetailActivity, BasePresenter<FeedbackDetailActivity>>() {
    override fun initPresenter(): BasePresenter<FeedbackDetailActivity> = BasePresenter()

    override fun getLayout(): Int = R.layout.activity_feed_back_detail

    override fun initView() {
        super.initView()
        baseHead.setTitle("反馈详情")
        var feedback = intent.getSerializableExtra("data") as FeedbackListBean.Feedback?
        if (feedback != null) {
            // photos is stored as one comma-separated string. For example, "a.jpg,b.jpg" becomes
            // two grid cells. When it is empty the grid gets no layout manager or adapter, so
            // nothing is listed.
            if (!TextUtils.isEmpty(feedback.photos)) {
                listImg.layoutManager = GridLayoutManager(this, 3)
                listImg.adapter = Img_Adapter(this, feedback.photos.split(","))
            }
            tvTime.text = feedback.create_time
            tvContent.text = feedback.content
            // These defaults cover any status other than 0, 1 or 2, which is then shown as "未采纳"
            // in red, the same as 0.
            var state = "未采纳"
            var color = R.color.red
            when (feedback.status) {
                0 -> {
                    state = "未采纳"
                    color = R.color.red
                }
                1 -> {
                    state = "审核中"
                    color = R.color.yellow
                }
                2 -> {
                    state = "已采纳"
                    color = R.color.green
                }
            }
            // The full label, the state text inside it and the chosen color resource are all
            // passed to SpannableUtil.changePartText. For status 2 the label is "状态：已采纳" with the
            // green color.
            tvState.text = SpannableUtil.changePartText(this, 1, color, "状态：$state", state)
        }
    }
}
