/*
 * Screen whose only action is the Yewuyuan_zhuxiao button. Tapping it opens a full-screen prompt
 * built from the shared tishi_gongyong layout. The prompt has a title, a message and two buttons,
 * with text filled in here. The activity uses a plain BasePresenter with no screen-specific calls.
 */
package com.lorvoria.waterdispenser.ui

import android.app.AlertDialog
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lorvoria.waterdispenser.R
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import kotlinx.android.synthetic.main.activity_shengfen_yewuyuan.*

class ShengfenYewuyuanActivity : BaseActivity<ShengfenYewuyuanActivity,BasePresenter<ShengfenYewuyuanActivity>>() {
    override fun initPresenter(): BasePresenter<ShengfenYewuyuanActivity> {
        return BasePresenter()

    }

    override fun initView() {
        super.initView()
    }

    override fun initData() {
        super.initData()

        Yewuyuan_zhuxiao.setOnClickListener {
            chenghongtishituichu("")
        }
    }

    private fun chenghongtishituichu(cancelTest: String?) {
        // The window is styled before show(). setContentView and the view lookups come after it,
        // so the dialog's own content setup, run when it is first shown, does not replace this
        // layout.
        val dialog: AlertDialog = AlertDialog.Builder(this).create()
        dialog.window!!.setWindowAnimations(R.style.mystyle1)
        dialog.window!!.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.dialog_quantouming))
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.show()
        val window: Window = dialog.window!!
        window.setContentView(R.layout.tishi_gongyong)
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window interact with the input method.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val guanbi = window.findViewById<TextView>(R.id.Quxiao_guanbi)
        val queren = window.findViewById<TextView>(R.id.Queren_tuixhu)
        val biaoti_TextView = window.findViewById<TextView>(R.id.Biaoti_TextView)
        val tishiyu_TextView = window.findViewById<TextView>(R.id.Tishiyu_TextView)
        // Texts are set here because tishi_gongyong is a shared layout and each screen supplies
        // its own wording.
        biaoti_TextView.setText("提示")
        tishiyu_TextView.setText("您确定要注销您当前的身份嘛？注销后您的返利信息还会保留，但是您的身份没有了，也无法再免费领取补贴胶囊。")
        guanbi.setText("取消")
        queren.setText("确认")
        // Cancel only closes the dialog.
        guanbi.setOnClickListener {
            dialog.dismiss()
        }
        queren.setOnClickListener {
            dialog.dismiss()
        }
    }

    override fun getLayout() = R.layout.activity_shengfen_yewuyuan
}
