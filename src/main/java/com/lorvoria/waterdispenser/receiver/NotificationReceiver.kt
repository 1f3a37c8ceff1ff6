/*
 * Broadcast receiver that turns login and logout broadcasts into stored-state changes and EventBus
 * events. On logout it overwrites the stored user fields through SpUtils and then posts the action
 * string. On login it sets the App alias from the stored user id and posts that action.
 * Subscribers get the action string itself as the event.
 */
package com.lorvoria.waterdispenser.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.lorvoria.waterdispenser.Yindaoye.App
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import org.greenrobot.eventbus.EventBus

/**
 * 消息广播
 */
class NotificationReceiver : BroadcastReceiver(){

    override fun onReceive(context: Context, intent: Intent?) {
        if(intent!=null) {
            LogUtil.e(intent.action)
            // Stored values are reset before the EventBus post, so subscribers that read SpUtils
            // already see the logged-out state. An intent with a null action matches neither
            // branch.
            if (intent.action.equals(Constants.ACTION_LOGOUT)) {
                //退出登录
                SpUtils.getInstance().save(Constants.USER_ID, "")
                SpUtils.getInstance().save(Constants.USER_ID, "")
                SpUtils.getInstance().save(Constants.NICKNAME, "")
                SpUtils.getInstance().save(Constants.HEAD_PIC, "")
                SpUtils.getInstance().save(Constants.MOBILE, "")
                SpUtils.getInstance().save(Constants.Token, "")
                SpUtils.getInstance().save(Constants.AREACODE, "")
                SpUtils.getInstance().save("loginCity", "")

                SpUtils.getInstance().save(Constants.ISLOGIN, "1")
                SpUtils.getInstance().save("isFirst", "1")

                SpUtils.getInstance().save("user_type", 0)
                SpUtils.getInstance().save("sid", "")
                SpUtils.getInstance().save("deviceNum", "")
                SpUtils.getInstance().save("cate_id", 0)

                LogUtil.e(SpUtils.getInstance().getString(Constants.USER_ID, ""))
                EventBus.getDefault().post(Constants.ACTION_LOGOUT)
            }  else if(intent.action == Constants.ACTION_LOGIN){
                // USER_ID must already be saved when this broadcast arrives; if it is missing, the
                // alias is set to an empty string.
                App.setAlias(SpUtils.getInstance().getString(Constants.USER_ID,"")?:"")
                EventBus.getDefault().post(Constants.ACTION_LOGIN)
            }
        }
    }

}
