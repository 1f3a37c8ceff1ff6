/*
 * Lets the user choose how to add a salesman: the phone invitation screen, the add-salesman
 * screen, or sharing an invitation link. The link can go to a WeChat chat or to Moments. Each
 * option is a click listener set up in initData, and it either opens another activity or opens the
 * share dialog. The plain BasePresenter is used because the screen makes no requests of its own.
 */
package com.lorvoria.waterdispenser.ui.business

import com.lorvoria.waterdispenser.R
import com.umeng.socialize.bean.SHARE_MEDIA
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.manager.SHARE_PLATFORM
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.utils.UmengUtil
import com.jallerex.yunlibrary.view.DialogViews
import kotlinx.android.synthetic.main.activity_select_add_type.*

class SelectAddTypeActivity : BaseActivity<SelectAddTypeActivity, BasePresenter<SelectAddTypeActivity>>() {
    override fun initPresenter(): BasePresenter<SelectAddTypeActivity> {
        return BasePresenter()
    }

    override fun initData() {
        super.initData()
        getheadLayout().setTitle("选择添加方式")
        itemPhoneAdd.setOnClickListener {
            toActivity(PhoneInvitationActivity::class.java,null)
        }
        itemShare.setOnClickListener {
            DialogViews.showShareWindow(
                this@SelectAddTypeActivity,
                arrayOf(SHARE_PLATFORM.WECHAT, SHARE_PLATFORM.WECATE_CIRCLE)) { sharePlatform: SHARE_PLATFORM ->
                val desc = SpUtils.getInstance().getString(Constants.NICKNAME, "") + "邀请你绑定设备"
                val platform: SHARE_MEDIA
                // Maps the dialog's choice onto the share library's platform, and any other choice
                // falls back to a WeChat chat.
                when (sharePlatform) {
                    SHARE_PLATFORM.WECHAT -> platform = SHARE_MEDIA.WEIXIN
                    SHARE_PLATFORM.WECATE_CIRCLE -> platform = SHARE_MEDIA.WEIXIN_CIRCLE
                    else -> platform = SHARE_MEDIA.WEIXIN
                }
                // The link carries the stored "sid" value as a query parameter, read at the moment
                // of sharing.
                UmengUtil.share(this@SelectAddTypeActivity, platform, "链接邀请", desc, "http://app.example/mobile/index/share?sid=${SpUtils.getInstance().getString("sid","")}")
            }
        }
        itemInvitation.setOnClickListener {
            // Opens the add-salesman screen without passing any extras.
            toActivity(AddSalesmanActivity::class.java, null)
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_select_add_type
    }

}
