/*
 * Runs the home screen: a category pager of MainListFragment pages under a collapsible app bar
 * that holds a banner, an announcement ticker, device readings and health summaries. Category data
 * comes in through getMainCate, which builds the pages once with an empty city and then asks for
 * location permission so that getMyLocation can rebuild them with the located or login city. Each
 * page gets setMainData and calls it back with its MainDataBean to fill the shared header views.
 * Device readings arrive as EventBus events in getWaterData, and login or logout events bind or
 * unbind SocketService, with the intent field acting as the bound flag. Popups opened by long
 * presses close only when dispatchTouchEvent sees the finger lift, so touches have to be routed
 * into it.
 */
package com.lorvoria.waterdispenser.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.bingoogolapple.bgabanner.BGABanner

import com.amap.api.location.AMapLocation
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.AppBarLayout
import com.lorvoria.waterdispenser.Gonggongcanshu.RoundImageView
import com.lorvoria.waterdispenser.MainActivity
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.SocketService
import com.lorvoria.waterdispenser.Yindaoye.App
import com.lorvoria.waterdispenser.adapter.HealthManagerAdapter
import com.lorvoria.waterdispenser.adapter.Shoushangpin_ordersAdapter
import com.lorvoria.waterdispenser.bean.HealthManager
import com.lorvoria.waterdispenser.bean.MainCateBean
import com.lorvoria.waterdispenser.bean.MainDataBean
import com.lorvoria.waterdispenser.bean.TextColorType
import com.lorvoria.waterdispenser.bean.WaterDataBean
import com.lorvoria.waterdispenser.presenter.MainPresenter
import com.lorvoria.waterdispenser.ui.SelectRegionAty
import com.lorvoria.waterdispenser.ui.me.HealthManagerActivity
import com.lorvoria.waterdispenser.ui.me.WaterDataActivity
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.utils.DisplayUtil
import com.jallerex.yunlibrary.view.DialogViews

import java.math.BigDecimal

import kotlinx.android.synthetic.main.fragment_blank.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainFragment : BaseFragment<MainFragment, MainPresenter, MainActivity>() {
    /**
     * Pages are kept in the same order as the categories and the tabs, so viewPager.currentItem
     * indexes straight into this list; addFragment refills it.
     */
    private var mFragmentsbuju = ArrayList<MainListFragment>() ///用于存放Fragment的容器

    override fun initPresenter(): MainPresenter =MainPresenter()

    override fun getLayout(): Int {
        return R.layout.fragment_blank
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        // The unregister in onDestroy balances this; without the registration, loginStateChange
        // and getWaterData would receive no events.
        EventBus.getDefault().register(this)
        tvMoreHealthData.setOnClickListener { mActivity?.toActivity(HealthManagerActivity::class.java,null) }
        tvMoreHealthData.text="< 更多数据"
        tvCity.setOnClickListener{ mActivity?.toActivityResult(SelectRegionAty::class.java, 100)}
        refresh.setEnableLoadMore(false)
        // Pull-to-refresh reloads every page and the device readings, and each page's completion
        // callback also ends the refresh.
        refresh.setOnRefreshListener {
            for (mainListFragment in mFragmentsbuju) {
                mainListFragment.requestData { refresh.finishRefresh() }
            }

            isReceiver = true
            this.mPresenter?.getWaterData()
            refresh.finishRefresh()
        }
        addApbarScrollListener()
        mPresenter?.getWaterData()
        // This binds only if a user id and a socket token are already stored; otherwise onResume
        // or a login event binds later.
        startSokectService()
    }

    var data:MainCateBean.Data?=null
    /**
     * This is set when binding and cleared on every unbind, so it serves as the bound flag. It
     * keeps unbindService from being called twice, which throws IllegalArgumentException for a
     * connection that is not registered.
     */
    var intent: Intent? = null
    /**
     * Both callbacks are empty, so the binder handed back is never kept and nothing here talks to
     * the service directly.
     */
    var connect: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        }
        override fun onServiceDisconnected(name: ComponentName?) {}
    }

    private fun startSokectService(){
        var userId = SpUtils.getInstance().getString(Constants.USER_ID,"")
        var sid = SpUtils.getInstance().getString("sid","")
        // Both the user id and the "sid" token must be non-empty; if either is missing, intent
        // stays null and nothing is bound.
        if ( TextUtils.isEmpty(userId)||TextUtils.isEmpty(sid)) return
        intent = Intent(mActivity!!, SocketService::class.java)
        mActivity?.bindService(intent!!, connect, Context.BIND_AUTO_CREATE)
    }
    override fun onResume() {
        super.onResume()
        // This re-arms getWaterData, so the first device event after the screen resumes is drawn.
        isReceiver = true
        mPresenter?.getWaterData()
        TextBannerView_shouye.startViewAnimator()
        val sid = SpUtils.getInstance().getString("sid","")
        // This binds when nothing is bound yet and a token exists; startSokectService still also
        // requires a stored user id.
        if (intent==null&&!TextUtils.isEmpty(sid)){
            startSokectService()
        }
        // A token that is empty or "0" counts as logged out, so any existing binding is released
        // and the flag is cleared.
        if ((TextUtils.isEmpty(sid) || sid == "0") && intent!=null) {
            mActivity?.unbindService(connect)
            intent=null
        }

    }

    override fun onStop() {
        super.onStop()
        TextBannerView_shouye.stopViewAnimator()
    }

    override fun initData() {
        super.initData()
        // The rule dialog appears while RULE still holds "0", and loading starts only from its
        // callback, so nothing loads while the dialog is open.
        if (SpUtils.getInstance().getString(Constants.RULE, "0")=="0"){
            DialogViews.showDialogRule(activity!!) { loadData();App.init() }
        }else{
            loadData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginStateChange(action: String) {
        // After a login the categories are fetched again and the service is bound, unless it is
        // already bound.
        if (action==Constants.ACTION_LOGIN){
            val cityLogin = SpUtils.getInstance().getString("loginCity","")
            LogUtil.e("登录成功city******" + (cityLogin ?: ""))
            mPresenter?.getMainCate()
            if (intent==null) {
                startSokectService()
            }
        }
        if (action==Constants.ACTION_LOGOUT){
            // On logout the pages fall back to the last located city; setSelectCity ignores it
            // while it is still empty.
            setSelectCity(city)
            if (intent != null) {
                mActivity?.unbindService(connect)
                intent=null
            }
        }
    }

    private fun loadData() {
        //加载数据
        mPresenter?.getMainCate()
    }
    var num2 = 0
    @SuppressLint("SetTextI18n")
    fun getMainCate(data:MainCateBean.Data){
        this.data = data
        // Pages are built at once with an empty city so the pager is filled before location
        // arrives; getMyLocation later rebuilds them with a city.
        addFragment("")
        mActivity?.checkPermission(
            object : PermissionActivity.CheckPermListener {
                override fun superPermission(){
                    //定位
                    mPresenter?.startLocation()
                }
            }, R.string.permission_storage,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION)
    }
    /**
     * This gates getWaterData: only one device event is drawn per onResume or pull-to-refresh, and
     * later ones are dropped until the screen resumes or is refreshed again.
     */
    var isReceiver =true
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getWaterData(deviceData: WaterDataBean.DeviceData){
        if (!isReceiver)return
        isReceiver = false
        val mdatasList = arrayListOf<HealthManager>()
        // Codes 1 to 4 show as E1 to E4, 0 shows as the none text, and any other value shows as
        // "-".
        val fault_state = when(deviceData.fault_state){
            0->"无"
            1->"E1"
            2->"E2"
            3->"E3"
            4->"E4"
            else -> "-"
        }
        // Here and in the fields below, -1 marks a missing reading and is shown as "-". Otherwise
        // the raw value is divided by 100 and rounded to a whole percent with HALF_DOWN: 1250
        // gives 12.5 and then "12%", while 1251 gives 12.51 and then "13%". Dividing by 100 always
        // terminates, so divide without a scale cannot throw.
        val filter_state = if (deviceData.filter_state==-1)"-"
        else {
            val divide = BigDecimal(
                deviceData.filter_state.toString()
            ).divide(BigDecimal("100"))


            divide.setScale(0, BigDecimal.ROUND_HALF_DOWN).toString()+"%"
        }
        mdatasList.add(
            HealthManager("热水温度", if (TextUtils.isEmpty(deviceData.hot_tmp))"-" else deviceData.hot_tmp+"°C",TextColorType.TEXT_NORMAL))
        mdatasList.add(
            HealthManager("滤芯状态",filter_state,TextColorType.TEXT_NORMAL))
        mdatasList.add(HealthManager("服务天数",if (deviceData.rest_time==-1)"-" else deviceData.rest_time.toString(),TextColorType.TEXT_NORMAL))
        mdatasList.add(HealthManager("原水TDS",if (deviceData.rawtds==-1)"-" else deviceData.rawtds.toString(),TextColorType.TEXT_NORMAL))
        mdatasList.add(HealthManager("净水TDS",if (deviceData.puritytds==-1)"-" else deviceData.puritytds.toString(),TextColorType.TEXT_NORMAL))
        // An online value of 0 shows offline in orange, -1 shows "-", and any other value shows
        // online in green; the UV row reads "优" only when online is exactly 1.
        mdatasList.add(
            HealthManager("网络状态", if (deviceData.online==0) "离线" else if (deviceData.online==-1) "-" else "在线", if (deviceData.online==0)TextColorType.TEXT_ORANGE else TextColorType.TEXT_GREEN,14))
        mdatasList.add(HealthManager("UV杀菌",if (deviceData.online==1)"优" else "-",TextColorType.TEXT_NORMAL,14))
        mdatasList.add(HealthManager("进水状态",
            if (deviceData.src_state==0) "异常" else if (deviceData.src_state==-1) "-" else "正常",TextColorType.TEXT_NORMAL,14))
        mdatasList.add(HealthManager("信号强度",if (deviceData.signals==-1)"-" else deviceData.signals.toString(),
            TextColorType.TEXT_ORANGE,14))
        mdatasList.add(HealthManager("冲洗",if (deviceData.flush_state==0) "良好" else if (deviceData.flush_state==-1) "-" else "启动",TextColorType.TEXT_GREEN,14))
        mdatasList.add(HealthManager("制水",if (deviceData.make_state==0) "良好" else if (deviceData.make_state==-1) "-" else "启动",TextColorType.TEXT_GREEN,14))
        mdatasList.add(HealthManager("故障",fault_state,TextColorType.TEXT_NORMAL,14))
        // The listener captures this call's list, so a long press shows the readings of the last
        // event drawn; returning false leaves the long click unconsumed.
        itemWaterData.setOnLongClickListener {
            showDataWindow(mdatasList,1)
            return@setOnLongClickListener false
        }
        tvWaterWendu.text=if (TextUtils.isEmpty(deviceData.hot_tmp))"-" else deviceData.hot_tmp+"°C"
        tvWaterNum.text=if (deviceData.rawtds==-1)"-" else deviceData.rawtds.toString()
        tvWaterState.text=filter_state
        tvWaterTDS.text=if (deviceData.puritytds==-1)"-" else deviceData.puritytds.toString()
        // The same list is passed to WaterDataActivity as a Serializable extra under "data".
        tvMoreWaterData.setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("data",mdatasList)
            mActivity?.toActivity(WaterDataActivity::class.java,bundle)
            mActivity?.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out)
        }
    }

    /**
     * This forwards every touch to the visible page. On release or cancel it undoes what
     * showDataWindow did: refresh and app bar scrolling come back, and the popup is dismissed and
     * dropped, so long-press popups stay open only while the finger is down.
     */
    fun dispatchTouchEvent(ev: MotionEvent?) {
        // The guard is needed because the list is empty until addFragment has built pages.
        if (mFragmentsbuju.size > 0) {
            mFragmentsbuju[viewPager.currentItem].dispatchTouchEvent(ev)
        }

        if (ev != null && ev.action==MotionEvent.ACTION_UP || ev != null && ev.action==MotionEvent.ACTION_CANCEL) {
            refresh.isEnabled=  true
            banAppBarScroll(true)
            if (showDataDialog != null && showDataDialog!!.isShowing){
                showDataDialog?.dismiss()
                showDataDialog=null
            }
        }
    }

    /**
     * Holds the last city from location and stays empty until getMyLocation runs.
     */
    var city = ""
    fun setSelectCity(cityName: String) {
        // An empty name is ignored, leaving the label and the pages unchanged.
        if (!TextUtils.isEmpty(cityName)) {
            tvCity.text = cityName
            for (mainListFragment in mFragmentsbuju) {
                mainListFragment.setCity(cityName)
            }
        }
    }

    /**
     * This callback is handed to every MainListFragment, and whichever page delivers data rewrites
     * the shared header: banner, stored device number, user type and category id, the monthly
     * counter, and the announcements.
     */
    @SuppressLint("SetTextI18n")
    private val setMainData: (mainData: MainDataBean) -> Unit = { mainData ->
        val bannerList = arrayListOf<String>()
        for (banner in mainData.banner_list) {
            // Only the image URLs are kept; each one becomes a banner item filled by the adapter
            // below.
            bannerList.add(banner.banner_img)
        }
        banner_main_zoom.setData(R.layout.lunbotu_buju, bannerList, null) //在这里设置数据
        if (SpUtils.getInstance().getString("isFirst","0")=="0")app_bar_layout.setExpanded(false, false)
        //若是首次进入，首页折叠
        banner_main_zoom.setAutoPlayAble(bannerList.size > 1)
        banner_main_zoom.setDelegate { banner, itemView, model, position -> }
        val adapter = object : BGABanner.Adapter<View, Any> {
            override fun fillBannerItem(
                    banner: BGABanner?,
                    itemView: View?,
                    imgUrlobject: Any?,
                    position: Int
            ) {
                // Each banner item loads its URL into the round image view inside lunbotu_buju.
                Glide.with(mActivity!!).load(imgUrlobject).centerCrop()
                    .dontAnimate().into(itemView!!.findViewById(R.id.lunbotu_XImageView) as RoundImageView)
            }
        }
        //设置适配器，调用adapter的fillBannerItem方法
        banner_main_zoom.setAdapter(adapter)

        if(!TextUtils.isEmpty(mainData.number)){
            // The number is stored only when non-empty, so an empty reply keeps the previous
            // device number, which showDataWindow reads for its title.
            SpUtils.getInstance().save("deviceNum",mainData.number)
        }
        SpUtils.getInstance().save("user_type", mainData.user_type)
        SpUtils.getInstance().save("cate_id",mainData.cate_id)

        val healthData = mainData.health_data
        //健康数据
        tvHealthSocre.text="-"
        tvAge.text="-"
        tvMetabolism.text="-"
        tvBMI.text="-"
        num2 = mainData.num2
        tvCanGet.text= "本月已领 "+mainData.num1+"/"+mainData.num2
        val announList = arrayListOf<String>()
        for (announcement in mainData.announcement_list) {
            announList.add(announcement.title)
        }
        synchronized(this) {
            // Announcements are set only while the ticker is empty, so later pages or refreshes do
            // not replace the first list; taps read the same data the shown list came from.
            if (TextBannerView_shouye.mDatas.size == 0) {
                TextBannerView_shouye.setDatas(announList)
                TextBannerView_shouye.setItemOnClickListener { text, position ->
                    showMsgWindow(mainData, position)
                }
            }
        }

        itemHealth.setOnLongClickListener {
            // The health popup always shows placeholder values; type 2 switches showDataWindow to
            // the health labels.
            var mList: MutableList<HealthManager> = arrayListOf()
            mList.add(HealthManager("身体得分","-", TextColorType.TEXT_NORMAL))
            mList.add(HealthManager("身体年龄","-",TextColorType.TEXT_NORMAL))
            mList.add(HealthManager("BMI指数","-",TextColorType.TEXT_NORMAL))
            mList.add(HealthManager("基础代谢","-",TextColorType.TEXT_NORMAL))
            mList.add(HealthManager("肌肉量","-",TextColorType.TEXT_NORMAL))
            mList.add(HealthManager("骨盐量","-",TextColorType.TEXT_NORMAL,14))
            mList.add(HealthManager("蛋白质","-",TextColorType.TEXT_NORMAL))
            mList.add(HealthManager("体脂","-",TextColorType.TEXT_NORMAL))
            mList.add(HealthManager("内脏脂肪等级","-",TextColorType.TEXT_NORMAL,14))
            mList.add(HealthManager("水分","-",TextColorType.TEXT_NORMAL,14))
            mList.add(HealthManager("骨骼肌","-",TextColorType.TEXT_NORMAL,14))
            showDataWindow(mList,2)
            return@setOnLongClickListener false
        }
    }
    var showDataDialog:Dialog?=null
    /**
     * Creates the popup only when none exists, and while creating it, disables pull-to-refresh and
     * app bar scrolling until dispatchTouchEvent restores them. An existing dialog is shown again
     * as it is, without the new list or type. Type 1 titles it with the bound device number, and
     * any other type relabels it for health data.
     */
    fun showDataWindow(mdatasList: List<HealthManager>,type:Int) {
        if (showDataDialog==null){
            showDataDialog = DialogViews.showDialog(activity!!,Gravity.TOP,R.style.styleCenter,R.layout.dialog_center_data_info)
            refresh.isEnabled=  false
            banAppBarScroll(false)
            showDataDialog!!.findViewById<RecyclerView>(R.id.listData).layoutManager = GridLayoutManager(activity, 3)
            showDataDialog!!.findViewById<RecyclerView>(R.id.listData).adapter = HealthManagerAdapter(activity!!,mdatasList)
            if (type==1){
                showDataDialog!!.findViewById<TextView>(R.id.tvBaoxiu).setBackgroundResource(R.drawable.shap_red_16)
                // deviceNum is saved by setMainData; when none has been saved, the title says no
                // device is bound.
                val deviceNum = SpUtils.getInstance().getString("deviceNum","")
                showDataDialog!!.findViewById<TextView>(R.id.tvTitle2).text=if (TextUtils.isEmpty(deviceNum)) "暂无绑定设备" else "当前绑定设备：$deviceNum"
            }else{
                showDataDialog!!.findViewById<TextView>(R.id.tvTitle1).text="温馨提示"
                showDataDialog!!.findViewById<TextView>(R.id.tvBaoxiu).text="健康档案"
                showDataDialog!!.findViewById<TextView>(R.id.tvTitle1).setCompoundDrawables(null,null,null,null)
                showDataDialog!!.findViewById<TextView>(R.id.tvTitle2).text="幻士系列支持健康检测"
                showDataDialog!!.findViewById<TextView>(R.id.tvType).text="体脂检测数据"
                showDataDialog!!.findViewById<TextView>(R.id.tvBaoxiu).setBackgroundResource(R.drawable.shap_green_16)
            }
        }else{
            showDataDialog?.show()
        }

    }
    private fun addApbarScrollListener() {
        //允许拖动AppBarLayout
        val appBarParams = app_bar_layout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = appBarParams.behavior as AppBarLayout.Behavior?
        behavior?.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            // Always returning true lets the header be dragged by touching the app bar itself.
            override fun canDrag(p0: AppBarLayout): Boolean {
                return true
            }
        })

        // The offset is 0 when fully expanded and drops to -totalScrollRange when collapsed. With
        // a range of 400, offsets from -1 to -79 give a fraction below 0.2 and disable refresh,
        // while 0 or -80 and beyond enable it. A range of 0 gives NaN, which matches neither test
        // and leaves refresh disabled.
        app_bar_layout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val percentage =
                    Math.abs(verticalOffset * 1.0f) / app_bar_layout.totalScrollRange

            //仅在未折叠或折叠超过20%时允许下拉刷新
            refresh.isEnabled=  percentage==0f ||  percentage>=0.2
        })
    }

    /**
     * 封闭AppBarLayout的滚动
     * @param isScroll 是否允许滚动
     */
    private fun banAppBarScroll(isScroll: Boolean) {
        // This works on the first child's scroll flags: true restores scroll plus
        // exit-until-collapsed and reassigns the params, while false writes 0 into the same params
        // object.
        val mAppBarChildAt = app_bar_layout.getChildAt(0)
        val mAppBarParams =
                mAppBarChildAt.layoutParams as AppBarLayout.LayoutParams
        if (isScroll) {
            mAppBarParams.scrollFlags =
                    (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED)
            mAppBarChildAt.layoutParams = mAppBarParams
        } else {
            mAppBarParams.scrollFlags = 0
        }
    }
    /**
     * Opens a full-screen announcement for the tapped ticker item, returning early when it has
     * neither details nor a photo.
     */
    fun showMsgWindow(mainData: MainDataBean, position: Int) {
        val item = mainData.announcement_list[position]
        if (TextUtils.isEmpty(item.details) && TextUtils.isEmpty(item.photo)) return
        val dialog: Dialog = DialogViews.showDialog(mActivity!!, Gravity.CENTER, R.style.styleCenter, R.layout.dialog_center_web)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) //设置窗口大小
        //设置窗口高度自适应 420dp
        fun setWindowHeight() {
            // Waits for the next layout pass, then caps the scroll area at 420dp: content measured
            // at 600dp becomes 420dp in pixels, while 300dp is left alone. The listener removes
            // itself after the first pass, so it runs only once.
            dialog.findViewById<NestedScrollView>(R.id.dialogScrollView).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val scrollHeight = dialog.findViewById<NestedScrollView>(R.id.dialogScrollView).measuredHeight
                    val px2dp = DisplayUtil.px2dip(mActivity, scrollHeight)
                    LogUtil.e("----------****$px2dp")
                    if (px2dp > 420) {
                        val layoutParams = dialog.findViewById<NestedScrollView>(R.id.dialogScrollView).layoutParams as LinearLayout.LayoutParams
                        layoutParams.height = DisplayUtil.dip2px(mActivity, 420f)
                        dialog.findViewById<NestedScrollView>(R.id.dialogScrollView).layoutParams = layoutParams
                    }
                    dialog.findViewById<NestedScrollView>(R.id.dialogScrollView).viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }

        //显示文字
        fun setTextState() {
            // Empty details hide the text view so the dialog holds only the title and the image.
            if (TextUtils.isEmpty(item.details)) {
                dialog.findViewById<TextView>(R.id.tvDialogDetail).visibility = View.GONE
            } else {
                dialog.findViewById<TextView>(R.id.tvDialogDetail).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.tvDialogDetail).text = item.details
            }
        }
        dialog.findViewById<TextView>(R.id.tvDialogTitle).text = item.title
        // Without a photo the text shows at once. With a photo, the text, image and height cap all
        // wait for Glide to deliver the bitmap, so the image is in place before the height is
        // measured; a photo that fails to load still shows the text.
        if (TextUtils.isEmpty(item.photo)) {
            dialog.findViewById<ImageView>(R.id.ivDialogImg).visibility = View.GONE
            setTextState()
        } else {
            dialog.findViewById<ImageView>(R.id.ivDialogImg).visibility = View.VISIBLE
            Glide.with(mActivity!!).asBitmap().load(item.photo).into(object : SimpleTarget<Bitmap?>() {
                override fun onResourceReady(resource: Bitmap?, transition: Transition<in Bitmap?>?) {
                    setTextState()
                    dialog.findViewById<ImageView>(R.id.ivDialogImg).setImageBitmap(resource)
                    //注：此setImageBitmap方法一定要在setWindowHeight方法前
                    setWindowHeight()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    setTextState()
                    setWindowHeight()
                }
            })
        }
        dialog.findViewById<ImageView>(R.id.dClose).setOnClickListener { dialog.dismiss() }
    }

    override fun onDestroy() {
        // Stops location, then releases the binding and the EventBus registration taken in
        // initView.
        mPresenter?.stopLocation()
        if (intent != null) {
            mActivity?.unbindService(connect)
            intent=null
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Stores the located city in city and under "city", but shows and passes to the pages the
     * saved login city when one exists, then rebuilds every page for it.
     */
    fun getMyLocation(aMapLocation: AMapLocation) {
        LogUtil.e(aMapLocation.toStr())
        city = aMapLocation.city
        var showCity = city
        val cityLogin = SpUtils.getInstance().getString("loginCity","")
        LogUtil.e("city******$cityLogin")
        if(!TextUtils.isEmpty(cityLogin))showCity = cityLogin
        SpUtils.getInstance().save("city", aMapLocation.city)
        tvCity.text=showCity
        addFragment(showCity)
    }
    /**
     * Clears the page list and, when categories are known, creates one MainListFragment per
     * category with its cate_id, index and city plus setMainData. It then installs a new adapter
     * and gives each tab a custom view with the category name, marking the first one selected.
     * With data null, the list is left empty while the previous adapter stays on the pager.
     */
    fun addFragment(city:String?){
        mFragmentsbuju.clear()
        if (data==null)return
        data?.cate_list?.forEachIndexed { index, cateListBean -> // 添加Fragment
            val bundle = Bundle()
            bundle.putInt("cate_id",cateListBean.cate_id)
            bundle.putInt("index",index)
            bundle.putString("city",city)
            mFragmentsbuju.add(MainListFragment.getInstance(bundle,setMainData))
        }
        val adapter = Shoushangpin_ordersAdapter(childFragmentManager,mFragmentsbuju)
        viewPager.adapter = adapter //ViewPager设置适配器
        TabLayout_shouye.setupWithViewPager(viewPager)
        data?.cate_list?.forEachIndexed { index, cateListBean ->
            val tabView = TabLayout_shouye.getTabAt(index)!!
            tabView.customView = LayoutInflater.from(mActivity).inflate(R.layout.item_tab, null)
            val customView = tabView.customView!!
            val textView = customView.findViewById<TextView>(R.id.ANNIU_TextView)
            textView.text = cateListBean.cate_name
            if (index == 0)textView.isSelected = true
        }
    }

    /**
     * Rewrites the counter using num2 from the last setMainData call; before that call, num2 is 0.
     */
    fun setNum(num:Int){
        tvCanGet.text= "本月可领 "+num+"/"+num2
    }
}
