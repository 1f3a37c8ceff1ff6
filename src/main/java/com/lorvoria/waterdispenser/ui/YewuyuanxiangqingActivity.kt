/*
 * Shows a details screen whose only wired action is a delete prompt. initData attaches a click
 * handler to the Shanchu_yewuyuan text view, and that handler builds a full-screen, centred dialog
 * from the tishi_gongyong layout asking the user to confirm deleting this salesperson. Both dialog
 * buttons close the dialog. The presenter is a plain BasePresenter with no screen-specific logic.
 */
package com.lorvoria.waterdispenser.ui

import android.app.AlertDialog
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorvoria.waterdispenser.R
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter

class YewuyuanxiangqingActivity  : BaseActivity<YewuyuanxiangqingActivity, BasePresenter<YewuyuanxiangqingActivity>>() {
    override fun getLayout(): Int {
        return R.layout.activity_yewuyuanxiangqing
    }

    override fun initPresenter(): BasePresenter<YewuyuanxiangqingActivity> {
        return BasePresenter<YewuyuanxiangqingActivity>()
    }



    override fun initView() {
        super.initView()
    }

    override fun initData() {
        super.initData()
        val tv = findViewById<TextView>(R.id.Shanchu_yewuyuan)
        // Each tap builds a new dialog instead of reusing one, so the prompt is set up fresh every
        // time.
        tv.setOnClickListener {
            chenghongtishituichu("")
        }
    }


















    /**
     * Window animation, background drawable and gravity are set before show(), while the content
     * view and size are set after it.
     */
    private fun chenghongtishituichu(bBButton: String) {
        val dialog: AlertDialog =
            AlertDialog.Builder(this@YewuyuanxiangqingActivity)
                .create()
        dialog.getWindow()!!
            .setWindowAnimations(R.style.mystyle1)
        dialog.getWindow()!!.setBackgroundDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.dialog_quantouming
            )
        )
        dialog.getWindow()!!.setGravity(Gravity.CENTER)
        dialog.show()
        val window: Window? = dialog.getWindow()
        // AlertDialog installs its own content when it is shown, so the custom view is set only
        // after show(). Setting it earlier would be replaced by that step.
        window!!.setContentView(R.layout.tishi_gongyong)
        // AlertDialog can set FLAG_ALT_FOCUSABLE_IM on its window. Clearing it lets the soft
        // keyboard work with views in this custom content.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // MATCH_PARENT in both directions makes the dialog window cover the whole screen rather
        // than wrap its content.
        window.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        val Quxiao_guanbi =
            window.findViewById<TextView>(R.id.Quxiao_guanbi)
        val Queren_tuixhu =
            window.findViewById<TextView>(R.id.Queren_tuixhu)
        val Biaoti_TextView =
            window.findViewById<TextView>(R.id.Biaoti_TextView)
        val Tishiyu_TextView =
            window.findViewById<TextView>(R.id.Tishiyu_TextView)
        // The title, the question ("Are you sure you want to delete this salesperson?") and the
        // Cancel/Confirm labels are set from code, overriding any text in tishi_gongyong.
        Biaoti_TextView.setText("提示")
        Tishiyu_TextView.setText("您确定要删除这位业务员嘛？")
        Quxiao_guanbi.setText("取消")
        Queren_tuixhu.setText("确认")
        Quxiao_guanbi.setOnClickListener {
            dialog.dismiss()
        }
        Queren_tuixhu.setOnClickListener {

            dialog.dismiss()
        }
    }
}
