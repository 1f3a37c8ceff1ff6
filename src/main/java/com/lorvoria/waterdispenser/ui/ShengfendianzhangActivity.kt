/*
 * Shows the activity_shengfendianzhang screen and, when the Dianzhang_zhuxiao text is tapped,
 * opens a prompt dialog built from the shared tishi_gongyong layout. initData attaches the tap
 * listener. The dialog helper then styles the window, shows it, installs the custom layout and
 * fills in the title, message and button labels.
 */
package com.lorvoria.waterdispenser.ui

import android.app.AlertDialog
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorvoria.waterdispenser.R
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter

class ShengfendianzhangActivity: BaseActivity<ShengfendianzhangActivity, BasePresenter<ShengfendianzhangActivity>>() {
    override fun initPresenter(): BasePresenter<ShengfendianzhangActivity> {
        return BasePresenter()
    }

    override fun initView() {
        super.initView()
    }

    override fun initData() {
        super.initData()
        findViewById<TextView>(R.id.Dianzhang_zhuxiao).setOnClickListener {
            chenghongtishituichu("")
        }
    }

    private fun chenghongtishituichu(i:String) {
        val d = AlertDialog.Builder(this).create()
        d.window!!.setWindowAnimations(R.style.mystyle1)
        d.window!!.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.dialog_quantouming))
        d.window!!.setGravity(Gravity.CENTER)

        // show() must run before setContentView and the findViewById calls below, because
        // AlertDialog installs its own content when it is first shown and would replace a layout
        // set earlier.
        d.show()
        d.window!!.setContentView(R.layout.tishi_gongyong)
        // AlertDialog sets this flag when its content has no text input; clearing it lets the
        // custom layout bring up the soft keyboard.
        d.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // Both dimensions fill the screen, so the tishi_gongyong layout itself decides where its
        // content sits.
        d.window!!.setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT)

        // The views are looked up on the dialog window, not the activity, because they belong to
        // the dialog's layout.
        val quxiaoGuanbi = d.window!!.findViewById<TextView>(R.id.Quxiao_guanbi)
        val querenTuixhu = d.window!!.findViewById<TextView>(R.id.Queren_tuixhu)
        val biaotiTextView = d.window!!.findViewById<TextView>(R.id.Biaoti_TextView)
        val tishiyuTextView = d.window!!.findViewById<TextView>(R.id.Tishiyu_TextView)

        biaotiTextView.text = "提示"//提示标题
        tishiyuTextView.text ="您确定要注销您当前的身份嘛？注销后您的返利信息还会保留，但是您的身份没有了，也无法再免费领取补贴胶囊。" //提示语
        quxiaoGuanbi.text = "取消"//取消
        querenTuixhu.text = "确认"//确认


        // Cancel only closes the dialog.
        quxiaoGuanbi.setOnClickListener {
            d.dismiss()
        }
        querenTuixhu.setOnClickListener {
            d.dismiss()
        }

    }

    override fun getLayout(): Int {
        return R.layout.activity_shengfendianzhang
    }

}
