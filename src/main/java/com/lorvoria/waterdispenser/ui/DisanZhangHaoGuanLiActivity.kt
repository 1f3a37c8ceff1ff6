/*
 * Screen that shows and removes third-party account bindings for 微信 and QQ. Binding state lives
 * only in the two string fields, where "0" means bound. It starts with 微信 bound and QQ not, and is
 * never saved, so a new instance starts from these defaults again. initData styles each button
 * from its flag and attaches click handlers. A click on a bound button opens a confirmation dialog
 * whose confirm action sets the flag to "1" and restyles the button; a click on an unbound one
 * only shows a toast.
 */
package com.lorvoria.waterdispenser.ui

import android.app.AlertDialog
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorvoria.waterdispenser.R
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.tools.ToastUtil
import kotlinx.android.synthetic.main.activity_disan_zhang_hao_guan_li.*

class DisanZhangHaoGuanLiActivity : BaseActivity<DisanZhangHaoGuanLiActivity,BasePresenter<DisanZhangHaoGuanLiActivity>>() {

    // These fields are read at click time rather than captured, so a change made by the dialog
    // changes what the next click does.
    private var weixinbangding = "0"
    private var QQbangding= "1"

    override fun initPresenter(): BasePresenter<DisanZhangHaoGuanLiActivity> {
        // Returns a plain BasePresenter, since this screen makes no requests of its own.
        isDefault = true
        return BasePresenter()
    }

    override fun getLayout(): Int {
        return  R.layout.activity_disan_zhang_hao_guan_li
    }

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("第三方账号管理")
    }

    override fun initData() {
        super.initData()
        // Example: weixinbangding "0" gives the filled lanse1000 background, white text and "已绑定".
        // Any other value gives lansekong1000, blue text and "去绑定".
        if (weixinbangding=="0"){
            Weixin_bangding.setBackgroundResource(R.drawable.lanse1000)
            Weixin_bangding.setTextColor(ContextCompat.getColor(this,R.color.white))
            Weixin_bangding.setText("已绑定")
        }else{
            Weixin_bangding.setBackgroundResource(R.drawable.lansekong1000)
            Weixin_bangding.setTextColor(ContextCompat.getColor(this,R.color.blue))
            Weixin_bangding.setText("去绑定")
        }

        Weixin_bangding.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View) {
                if (weixinbangding=="0"){ //判断绑定状态
                    chenghongtishituichu("微信")
                }else{
                    ToastUtil.showToast("第三方")
                }
            }
        })

        QQ_bangding.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View) {
                if (QQbangding=="0"){//判断绑定状态
                    chenghongtishituichu("QQ")
                }else{
                    ToastUtil.showToast("第三方")
                }
            }
        })

        if (QQbangding=="0"){ //判断绑定状态
            QQ_bangding.setBackgroundResource(R.drawable.lanse1000)
            QQ_bangding.setText("已绑定")
            QQ_bangding.setTextColor(ContextCompat.getColor(this,R.color.white))
        }else{
            QQ_bangding.setBackgroundResource(R.drawable.lansekong1000)
            QQ_bangding.setTextColor(ContextCompat.getColor(this,R.color.blue))
            QQ_bangding.setText("去绑定")
        }


    }


    /**
     * 解除绑定确认框
     */
    private fun chenghongtishituichu(type :String) {

        val dialog = AlertDialog.Builder(this).create()
        dialog.window!!.setWindowAnimations(R.style.mystyle1)
        dialog.window!!.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.dialog_quantouming))//设置窗口背景透明
        dialog.window!!.setGravity(Gravity.CENTER)//居中

        dialog.show()//显示对话框

        // The layout is set after show(), because an AlertDialog installs its own content when
        // first shown and would replace a view set earlier.
        val window = dialog.window!!
        window.setContentView(R.layout.tishi_gongyong)
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window take soft-keyboard input.
        window.clearFlags( WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT)

        val Quxiao_guanbi = window.findViewById(R.id.Quxiao_guanbi) as TextView
        val Queren_tuixhu = window.findViewById(R.id.Queren_tuixhu) as TextView
        val Biaoti_TextView = window.findViewById(R.id.Biaoti_TextView) as TextView
        val Tishiyu_TextView = window.findViewById(R.id.Tishiyu_TextView) as TextView
        Biaoti_TextView.setText("提示")
        Tishiyu_TextView.setText("确定解除绑定当前第三方账号？")
        Quxiao_guanbi.setText("取消")
        Queren_tuixhu.setText("确认")
        Quxiao_guanbi.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                // 点击取消
                dialog.dismiss()
            }
        })
        Queren_tuixhu.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                // 点击确认
                 if (type=="微信"){
                     weixinbangding ="1"
                     Weixin_bangding.setBackgroundResource(R.drawable.lansekong1000)
                     Weixin_bangding.setTextColor(ContextCompat.getColor(this@DisanZhangHaoGuanLiActivity,R.color.blue))
                     Weixin_bangding.setText("去绑定")
                 }else if (type=="QQ"){
                     QQbangding="1"
                     QQ_bangding.setBackgroundResource(R.drawable.lansekong1000)
                     QQ_bangding.setTextColor(ContextCompat.getColor(this@DisanZhangHaoGuanLiActivity,R.color.blue))
                     QQ_bangding.setText("去绑定")
                 }
                dialog.dismiss()
            }
        })


    }
}
