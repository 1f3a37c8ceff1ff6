/*
 * Serves as the base for presenter-driven screens. onCreate builds the presenter, registers the
 * activity as its view, installs the subclass layout either inside a SmartRefreshLayout or
 * directly, and then calls initView. initData runs once on the first onResume and again on every
 * pull-to-refresh. The presenter's onError and onCompleted close the loading dialog and end any
 * refresh or load-more with the matching success flag. The shared flags ispop and isStartActivity
 * gate the dialog and repeated navigation.
 */
package com.jallerex.yunlibrary.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.MultiLanguageUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.view.HeadLayout
import com.jallerex.yunlibrary.view.SuccinctProgress

abstract class BaseActivity<V : BaseView, T : BasePresenter<V>> : PermissionActivity(), BaseView {

    var mPresenter: T? = null
    private var isStartActivity = false
    /**
     * Overwritten in onCreate by setIsDefault(), so subclasses choose the wrapper by overriding
     * that method, not by assigning this field.
     */
    protected var isDefault = true //是否引用下拉刷新,默认引用

    protected abstract fun getLayout(): Int

    protected abstract fun initPresenter(): T?

    protected open fun initView() {

    }

    open protected fun initData() {
    }

    protected open fun setIsDefault(): Boolean{
        return true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ToolUtils.setStatusColor(this, true)
        mPresenter = initPresenter()
        mPresenter?.register(this as V)
        isDefault=setIsDefault()
        // A layout of 0 sets no content view at all, and initView still runs.
        if (getLayout() != 0) {
            if (isDefault) {
                setContentView(R.layout.smartrefreshlayout)
                // Refresh and load-more start off. Subclasses turn them on after super.onCreate,
                // because these helpers look up refreshLayout, which exists only in the wrapped
                // case.
                setEnableRefresh(false)
                setEnableLoadMore(false)
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMoreWhenContentNotFull(false)
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableFooterFollowWhenNoMoreData(true)
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshContent(LayoutInflater.from(this).inflate(getLayout(), null, false))
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
                    // Stops showLoading from opening a dialog during a pull-to-refresh reload;
                    // onError and onCompleted set it back to true.
                    ispop = false
                    initData()
                }

            } else {
                LogUtil.e("执行")
                setContentView(getLayout())
            }
        }
        initView()
    }



    override fun onDestroy() {
        mPresenter?.unRegister()
        super.onDestroy()
    }


    private var isFirst=true

    override fun onResume() {
        isStartActivity = false
        // isFirst limits this call to the first resume, after initView has run. Returning from
        // another screen does not reload by itself, but a pull-to-refresh does.
        if (isFirst){
            isFirst=false
            initData()
        }
        super.onResume()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(MultiLanguageUtils.attachBaseContext(base))
    }

    override fun onError() {
        ToastUtil.showToast(getString(R.string.net_error))
        SuccinctProgress.dismiss()
        // isDefault guards these lookups because refreshLayout exists only in the wrapped layout.
        if (isDefault){
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(false)
        }
        ispop=true
    }

    // 是否允许弹出加载框,下拉刷新时不弹出
    protected var ispop=true

    override fun onCompleted() {
        SuccinctProgress.dismiss()
        if (isDefault){
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
        }
        ispop=true
    }

    override fun showLoading() {
        val msg=resources.getString(R.string.loading)
        showLoading(msg)
    }

    fun showLoading(msg:String) {
        // The dialog is shown only when none is already open, the activity isn't finishing, and
        // ispop allows it.
        if (!SuccinctProgress.isShowing()&&!this.isFinishing&&ispop) {
            SuccinctProgress.showSuccinctProgress(this, msg)

        }
    }


    override fun getContext(): Activity {
        return this
    }


    fun getheadLayout(): HeadLayout {
        return findViewById<HeadLayout>(R.id.headLayout)
    }


    fun getrefreshLayout(): SmartRefreshLayout {
        return findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }


    /**
     * Resolved on first access and then cached, so it must not be read before setContentView in
     * onCreate; getheadLayout searches again on every call.
     */
    @get:JvmName("baseHeadLazy") val baseHead: HeadLayout by lazy { findViewById<HeadLayout>(R.id.headLayout) }
    fun getBaseHead() = baseHead

    //是否显示下拉刷新
    fun setEnableRefresh(enabled: Boolean) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(enabled)
    }

    //是否显示上啦加载
    fun setEnableLoadMore(enabled: Boolean) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(enabled)
    }


    fun toActivity(clazz: Class<out Activity>) {
        toActivity(clazz, null)
    }

    inline fun <reified Y : Activity> toActivity() {
        toActivity(Y::class.java, null)
    }

    inline fun <reified Y : Activity> toActivity(bundle: Bundle?) {
        toActivity(Y::class.java, bundle)
    }

    inline  fun<reified Y : Activity> toActivityResult(requestCode: Int) {
        toActivityResult(Y::class.java, requestCode)
    }

    inline fun<reified Y : Activity> toActivityResult(bundle: Bundle?, requestCode: Int) {
        toActivityResult(Y::class.java, requestCode,bundle)
    }



    /**
     * isStartActivity makes rapid repeated calls launch one screen: the first call sets it, and
     * the rest return early until onResume clears it.
     */
    @Synchronized
    fun toActivity(clazz: Class<out Activity>, bundle: Bundle?) {
        if(isStartActivity){
            return
        }
        isStartActivity = true
        val intent = Intent(this, clazz)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }


    fun toActivityResult(clazz: Class<out Activity>, requestCode: Int) {
        toActivityResult(clazz, requestCode,null)
    }


    /**
     * Shares the isStartActivity guard with toActivity, so either kind of launch blocks the other
     * until this screen resumes.
     */
    fun toActivityResult(clazz: Class<out Activity>, requestCode: Int, bundle: Bundle?) {
        if(isStartActivity){
            return
        }
        isStartActivity = true
        val intent = Intent(this, clazz)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivityForResult(intent, requestCode)
    }


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.getAction() == MotionEvent.ACTION_DOWN) {
            ToolUtils.closeInputMethod(this)
        }
        return super.onTouchEvent(event)
    }

    protected open fun onTouch() {}

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every touch-down anywhere in the window hides the soft keyboard before the event reaches
        // any view, then runs the onTouch hook for subclasses.
        if (ev?.getAction() === MotionEvent.ACTION_DOWN) {
            ToolUtils.closeInputMethod(this)
            onTouch()
        }
        return super.dispatchTouchEvent(ev)
    }

}
