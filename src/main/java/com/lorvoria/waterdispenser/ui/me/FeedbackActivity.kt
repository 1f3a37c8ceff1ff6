/*
 * A feedback form with a three-column image grid, a content box and a phone box. The adapter is
 * created with 9, and the content box is wired to TextWatcherController with 200 and the tvNum
 * counter. Pressing commit opens a non-cancelable confirmation dialog, and only its confirm
 * callback sends the data to FeedbackPresenter.
 */
package com.lorvoria.waterdispenser.ui.me

import androidx.recyclerview.widget.GridLayoutManager

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.presenter.FeedbackPresenter
import com.jallerex.yunlibrary.adapter.Img_Add_Adapter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.manager.TextWatcherController
import com.jallerex.yunlibrary.view.DialogViews
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseActivity<FeedbackActivity, FeedbackPresenter>() {

    override fun initPresenter(): FeedbackPresenter = FeedbackPresenter()

    override fun getLayout(): Int = R.layout.activity_feedback

    override fun initView() {
        super.initView()
        baseHead.setTitle("问题反馈")
        listImg.layoutManager = GridLayoutManager(this, 3)
        val adapter = Img_Add_Adapter(this, 9)
        listImg.adapter = adapter
        edContent.addTextChangedListener(TextWatcherController(edContent, 200, tvNum))
        tvCommit.setOnClickListener {
            DialogViews.showNomalDialog(this@FeedbackActivity, "提交反馈", "确定要提交当前内容的反馈问题嘛？", "暂不提交", cancelable = false) {
                // The text and images are read when the user confirms, not when commit is tapped.
                // If mPresenter is null, the safe call sends nothing.
                mPresenter?.addFeedback(edContent.text.toString(), adapter.imageList, edPhone.text.toString())
            }
        }
    }
}
