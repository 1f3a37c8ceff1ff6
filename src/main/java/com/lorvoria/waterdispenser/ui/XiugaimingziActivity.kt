/*
 * Runs the nickname editor. It prefills edName from the nickName extra, cut to 11 characters.
 * TextWatcherController is given the same 11 limit and the Xiugai_TextView counter. The header's
 * right title "完成" returns the entered name with result code 6, but only when StringUtils.isSpace
 * rejects nothing.
 */
package com.lorvoria.waterdispenser.ui

import android.content.Intent
import android.widget.EditText
import android.widget.TextView

import com.lorvoria.waterdispenser.R
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.manager.TextWatcherController
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil

class XiugaimingziActivity : BaseActivity<XiugaimingziActivity,BasePresenter<XiugaimingziActivity>>() {
    override fun getLayout(): Int {
       return R.layout.activity_xiugaimingzi
    }
    override fun initPresenter(): BasePresenter<XiugaimingziActivity> {
        return BasePresenter()
    }
    override fun initView() {
        super.initView()
    }
    override fun initData() {
        super.initData()
        getheadLayout().setTitle("修改昵称")
        getheadLayout().setRightTitle("完成")
        getheadLayout().setRightTitlecolor(R.color.blue)
        getheadLayout().setOnRightTitleClickListener {
            // Input that StringUtils.isSpace flags shows a toast and leaves the screen open.
            if (StringUtils.isSpace(findViewById<EditText>(R.id.edName).text.toString())){
                ToastUtil.showToast("请填写名字")
            }else{
                val intent = Intent ()
                intent.putExtra("nickName", findViewById<EditText>(R.id.edName).text.toString())
                // Result code 6 together with the nickName extra is what the caller receives.
                setResult (6,intent)
                finish()
            }
        }
        var nickName  = intent.getStringExtra("nickName")
        // A 14-character name keeps its first 11 characters, which matches the limit given to the
        // watcher.
        if (nickName!!.length > 11){
            nickName = nickName.substring(0,11)
        }
        // The watcher is added before setText, so the prefilled name also passes through it and
        // updates Xiugai_TextView.
        findViewById<EditText>(R.id.edName).addTextChangedListener(TextWatcherController(findViewById<EditText>(R.id.edName), 11,
            findViewById<TextView>(R.id.Xiugai_TextView)))

        findViewById<EditText>(R.id.edName).setText(nickName)
    }
}
