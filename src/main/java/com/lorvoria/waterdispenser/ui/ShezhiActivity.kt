/*
 * Settings screen whose rows open the profile, phone, password, ThridActivity and terms screens.
 * It also shows the cache size and clears the cache on a background thread. Logging out broadcasts
 * Constants.ACTION_LOGOUT to the app's own receiver, opens the mobile login screen and finishes
 * this activity. Unregistering first calls the server and then reuses the same logout path. The
 * masked mobile number is refreshed every time the screen resumes.
 */
package com.lorvoria.waterdispenser.ui

import android.content.ComponentName
import android.content.Intent
import android.os.SystemClock
import android.widget.LinearLayout
import android.widget.TextView
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.api.ApiModel
import com.jallerex.loginlibrary.ui.LoginMobileActivity
import com.jallerex.loginlibrary.ui.MobileOldActivity
import com.jallerex.loginlibrary.ui.ThridActivity
import com.jallerex.loginlibrary.ui.XgmmActivity
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.utils.FileUtil
import com.jallerex.yunlibrary.utils.FileUtils
import com.jallerex.yunlibrary.view.DialogViews
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ShezhiActivity:BaseActivity<ShezhiActivity,BasePresenter<ShezhiActivity>>() {

    /**
     * A single worker thread runs clean-up tasks one after another, so repeated confirmations
     * never delete the cache folder concurrently.
     */
    var mExecutors: ExecutorService = Executors.newSingleThreadExecutor()

    override fun initData() {
        super.initData()
        findViewById<LinearLayout>(R.id.Shezhi_gerenziliao).setOnClickListener {
            toActivity(GenrenxinxiActivity::class.java, null)
        }

        findViewById<LinearLayout>(R.id.Shezhi_xiugaishoujihao).setOnClickListener {
            toActivity(MobileOldActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.Shezhi_xiugaimima).setOnClickListener {
            toActivity(XgmmActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.Shezhi_guanlishouhuodizhi).setOnClickListener {
            toActivity(ThridActivity::class.java, null)
        }
        findViewById<LinearLayout>(R.id.Shezhi_xieyiyutiaokuang).setOnClickListener {
            toActivity(TiaokuanxieyiActivity::class.java, null)
        }

        findViewById<LinearLayout>(R.id.itemClean).setOnClickListener {
            // cleanCache runs only after the user confirms; the dialog cannot be dismissed by
            // tapping outside it.
            DialogViews.showNomalDialog(
                mContext = this,
                tip = "是否清除应用缓存",
                cancelable = false,
                okLabel = "清除",
                onConfirmClick = { cleanCache() }
            );
        }
        findViewById<TextView>(R.id.tvLogout).setOnClickListener {
            logout()
        }
        findViewById<TextView>(R.id.tvUnRegister).setOnClickListener {
            // The unregister request goes through the presenter. The app logs out only when the
            // returned status equals Constants.SUCCESS; any other status leaves the user on this
            // screen with no message from this code.
            DialogViews.showNomalDialog(
                mContext = this,
                tip = "是否注销用户",
                cancelable = false,
                okLabel = "确定",
                onConfirmClick = {
                    val observable = ApiModel.instance.unRegisterUser();
                    mPresenter?.requestData<BaseBean>(observable, object : Callback<BaseBean>() {
                        override fun onSuceess(data: BaseBean) {
                            if (data.status == Constants.SUCCESS) {
                                ToastUtil.showToast("注销成功")
                                logout()
                            }
                        }
                    })
                }
            );
        }
    }

    fun logout() {
        val intent = Intent(Constants.ACTION_LOGOUT)
        // The explicit component limits delivery to the receiver class packageName +
        // ".receiver.NotificationReceiver", for example
        // com.lorvoria.waterdispenser.receiver.NotificationReceiver. Android 8 and later do
        // not deliver implicit broadcasts to manifest-declared receivers.
        intent.component = ComponentName(packageName, packageName + ".receiver.NotificationReceiver")
        // The safe call skips the broadcast when the application context is null, but the
        // navigation below still happens.
        BaseApplication.context?.sendBroadcast(intent)
        this.toActivity(LoginMobileActivity::class.java,null)
        // Finishing keeps Back from returning to settings after logout.
        finish()
    }

    override fun initView() {
        super.initView()
        baseHead.setTitle("设置")
        // The cache size is computed once when the view is set up and again only after cleaning
        // finishes.
        getAppCache()
    }

    override fun getLayout(): Int {
        return R.layout.activity_shezhi;
    }

    override fun initPresenter(): BasePresenter<ShezhiActivity> {
        return BasePresenter();
    }

    fun getAppCache(){
        val size = FileUtil.getFolderSize(FileUtils.getCacheDir())
        findViewById<TextView>(R.id.tvCache).text = StringUtils.size(size)
    }

    fun cleanCache() {
        // Deletion runs on the executor thread. Only the loading indicator, the size refresh and
        // onCompleted are posted back to the UI thread.
        mExecutors.execute {
            runOnUiThread { showLoading("") }
            // The one-second pause keeps the loading indicator visible for at least that long
            // before deletion starts.
            SystemClock.sleep(1000);
            FileUtil.deleteFile(FileUtils.getCacheDir());
            ToastUtil.showToast("清理缓存成功")
            runOnUiThread{
                // The size is measured again after deletion, so the text shows what is left in the
                // folder.
                getAppCache()
                onCompleted()
            }
        }
    }

    override fun onDestroy() {
        // A clean-up already queued still runs; the worker thread ends after it.
        mExecutors.shutdown()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // For example, "13812345678" is shown as "138****5678". A value shorter than 7 characters
        // is shown unmasked, and a null value leaves the TextView empty.
        val mobile = SpUtils.getInstance().getString(Constants.MOBILE, "")
        // mask the middle digits of the stored mobile number
        findViewById<TextView>(R.id.tvMobile).text =
            if (mobile != null && mobile.length >= 7) mobile.replaceRange(3, 7, "****") else mobile
    }
}
