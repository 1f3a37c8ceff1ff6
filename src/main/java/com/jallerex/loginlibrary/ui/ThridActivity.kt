/*
 * Manages binding and unbinding of three third-party accounts, shown as the wechat, qq and weibo
 * buttons. initData asks ThridPresenter for the current state, and showSuccess paints it. Each
 * button's selected flag is the only record of whether that account is bound, and it decides
 * whether a tap binds or unbinds. Binding first runs UmengUtil authorisation and then sends the
 * result to the presenter. Unbinding needs confirmation in a dialog first. bdSuccess and unSuccess
 * update a single button using the type codes "1", "2" and "3".
 */
package com.jallerex.loginlibrary.ui

import android.view.View
import com.umeng.socialize.bean.SHARE_MEDIA
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.bean.ThridBean
import com.jallerex.loginlibrary.presenter.ThridPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.listener.UmAuthListener
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.utils.OnItemClickListener
import com.jallerex.yunlibrary.utils.UmengUtil
import com.jallerex.yunlibrary.view.DialogViews
import kotlinx.android.synthetic.main.activity_thrid.*

@ClassPath(path = "thrid")
class ThridActivity : BaseActivity<ThridActivity, ThridPresenter>() {
    override fun getLayout(): Int {
        return R.layout.activity_thrid
    }

    override fun initPresenter(): ThridPresenter {
        return ThridPresenter()
    }

    override fun initData() {
        mPresenter?.bdShow()
    }

    override fun initView() {
        getheadLayout().setTitle(resources.getString(R.string.loginStr30))
        wechat.setOnClickListener {
            // An unselected button starts binding and a selected one asks to unbind, so the flag
            // must stay in step with the server state.
            if (!wechat.isSelected)
                thridBd("1", SHARE_MEDIA.WEIXIN)
            else
                unBd("1")
        }

        qq.setOnClickListener {
            if (!qq.isSelected)
                thridBd("2", SHARE_MEDIA.WEIXIN)
            else
                unBd("2")
        }

        weibo.setOnClickListener {
            if (!weibo.isSelected)
                thridBd("3", SHARE_MEDIA.WEIXIN)
            else
                unBd("3")
        }
    }

    private fun thridBd(type : String,plat: SHARE_MEDIA){
        // The presenter is only called from the success callback, with the type code, openId and
        // unionid; iconurl and name are not used.
        UmengUtil.auth(this,plat,object : UmAuthListener{
            override fun authSuccess(openId: String, iconurl: String, name: String, unionid: String) {
                mPresenter?.bd(type, openId, unionid)
            }
        })
    }

    private fun unBd(type : String){
        // A confirmation dialog comes before any unbind request is sent.
        DialogViews.showDialogHint(this,getString(R.string.hint),getString(R.string.loginStr35),getString(R.string.cancel),getString(R.string.sure),object : OnItemClickListener{
            override fun onItemClick(clickType: String, position: Int) {
                // Only the "sure" click type triggers the unbind; any other click type sends
                // nothing.
                if (clickType == "sure"){
                    mPresenter?.unBd(type)
                }
            }
        })
    }

    fun showSuccess(data: ThridBean.DataBean) {
        // A flag of 0 shows loginStr34 and unselected, and 1 shows loginStr33 and selected. Any
        // other value, for example 2, shows loginStr33 but stays unselected.
        wechat.text = getString(if (data.weixin == 0) R.string.loginStr34 else R.string.loginStr33)
        wechat.isSelected = (data.weixin == 1)

        qq.text = getString(if (data.qq == 0) R.string.loginStr34 else R.string.loginStr33)
        qq.isSelected = (data.qq == 1)

        weibo.text = getString(if (data.weibo == 0) R.string.loginStr34 else R.string.loginStr33)
        weibo.isSelected = (data.weibo == 1)

        // The backgV cover is removed only once the state has loaded.
        backgV.visibility = View.GONE
    }

    fun unSuccess(type: String) {
        // Unknown type codes change no button.
        if (type == "1"){
            wechat.text = getString(R.string.loginStr34)
            wechat.isSelected = false
        }else if (type == "2"){
            qq.text = getString(R.string.loginStr34)
            qq.isSelected = false
        }else if (type == "3"){
            weibo.text = getString(R.string.loginStr34)
            weibo.isSelected = false
        }

    }

    // Mirrors unSuccess: the matching button shows loginStr33 and becomes selected, so the next
    // tap offers to unbind.
    fun bdSuccess(type: String) {
        if (type == "1"){
            wechat.text = getString(R.string.loginStr33)
            wechat.isSelected = true
        }else if (type == "2"){
            qq.text = getString(R.string.loginStr33)
            qq.isSelected = true
        }else if (type == "3"){
            weibo.text = getString(R.string.loginStr33)
            weibo.isSelected = true
        }
    }
}
