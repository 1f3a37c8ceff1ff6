/*
 * Shows a water dispenser's status as a three-column grid, with a grid of switches, a
 * repair-request flow and the bound device's number. The grid's list starts from the serialized
 * "data" extra and is cleared and refilled whenever a WaterDataBean.DeviceData event arrives on
 * EventBus. The activity registers for events in initView and unregisters in onDestroy. An app bar
 * offset listener fades the toolbar to opaque white and swaps the header's title colour, back icon
 * and status bar style as the page scrolls. The repair button opens a reason dialog that passes
 * the chosen reason, or free text for the last choice, to the presenter's baoxiu.
 */
package com.lorvoria.waterdispenser.ui.me

import android.os.Bundle
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.appbar.AppBarLayout
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.ApplyResonAdapter
import com.lorvoria.waterdispenser.adapter.HealthManagerAdapter
import com.lorvoria.waterdispenser.adapter.SwitchAdapter
import com.lorvoria.waterdispenser.bean.HealthManager
import com.lorvoria.waterdispenser.bean.TextColorType
import com.lorvoria.waterdispenser.bean.WaterDataBean
import com.lorvoria.waterdispenser.presenter.WaterDataPresenter
import com.lorvoria.waterdispenser.window.BaoxiuDialog
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.view.DialogViews
import com.jallerex.yunlibrary.view.HeadLayout

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_water_data.*
import kotlinx.android.synthetic.main.layout_dialog_bottom_baoxiu.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WaterDataActivity : BaseActivity<WaterDataActivity, WaterDataPresenter>() {

    /**
     * True while the header shows the dark title, dark back icon and the status-bar style set for
     * it. This lets the revert to the white style run once when scrolling back up, not on every
     * offset change.
     */
    var isWhiteTab = false
    /**
     * This is the single list shared by the intent seed, the HealthManagerAdapter and
     * getWaterData. It is filled in place so the adapter keeps seeing the same instance.
     */
    var mdatasList: java.util.ArrayList<HealthManager> = ArrayList()
    override fun initPresenter(): WaterDataPresenter? {
        return WaterDataPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ToolUtils.fullScreen(this)
    }

    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
        addApbarScrollListener()
        listData.layoutManager = GridLayoutManager(this, 3)
        // If the extra is absent, the list stays empty until the first device event. The cast is
        // unchecked, so a non-HealthManager payload fails only when its elements are read.
        intent.getSerializableExtra("data")?.let {
            mdatasList.addAll(it as java.util.ArrayList<HealthManager>)
        }
        listData.adapter =
            HealthManagerAdapter(this, mdatasList)
        listSwitch.layoutManager = GridLayoutManager(this,3)
        listSwitch.adapter = SwitchAdapter(this, listOf("开启速热", "自动清洗", "开启杀菌", "自动清洁"))

        tvBaoxiu.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Inside apply the dialog is the receiver, so the synthetic listLiyou is looked up
                // in the dialog's bottom layout, not the activity's.
                val dialog = DialogViews.showDialog(this@WaterDataActivity, layoutId = R.layout.layout_dialog_bottom_baoxiu)
                dialog.apply {
                    val datas = listOf("设备故障（需售后上门）", "使用问题（需远程指导）", "延长服务时长", "其他")
                    listLiyou.layoutManager = LinearLayoutManager(this@WaterDataActivity)
                    val adapter = ApplyResonAdapter(this@WaterDataActivity, datas)
                    listLiyou.adapter = adapter
                    findViewById<ImageView>(R.id.ivClose).setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            dialog.dismiss()
                        }

                    })
                    findViewById<TextView>(R.id.tvSure).setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            // The last reason ("other") asks for a free-text description
                            if (adapter.mSelectPosition==datas.size-1){
                                dialog.dismiss()
                                val baoxiuDialog = BaoxiuDialog(this@WaterDataActivity)
                                baoxiuDialog.setOnCommitClickListener {
                                    mPresenter?.baoxiu(it)
                                }
                                baoxiuDialog.show()
                                // Returning here keeps the selected-reason call below from also
                                // sending a second request.
                                return
                            }
                            mPresenter?.baoxiu(adapter.applyReson)
                            dialog.dismiss()
                        }

                    })
                }
            }

        })
        tvChangeDevice.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@WaterDataActivity.toActivity(UserDeviceListActivity::class.java, null)
            }

        })
        // The elvis fallback repeats the default, so the label gets a number even if the
        // preference lookup returns null.
        tvTel.text = SpUtils.getInstance().getString("kefu","400-000-0000") ?: "400-000-0000"
    }

    override fun onResume() {
        super.onResume()

        // This is read on every resume, so the label updates after returning from
        // UserDeviceListActivity. An empty or missing number shows the "no bound device" text.
        val IMEIId = SpUtils.getInstance().getString("deviceNum", "")
        if (TextUtils.isEmpty(IMEIId)) {
            tvDevice.text = "暂无绑定设备"
        } else {
            tvDevice.text = "当前绑定设备：" + IMEIId
        }

    }


    private fun addApbarScrollListener() {
        val layoutParams =
            findViewById<AppBarLayout>(R.id.app_bar_layout).getLayoutParams() as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior as AppBarLayout.Behavior?
        behavior?.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return true
            }
        })
        findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(object :
            AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(
                appBarLayout: AppBarLayout?,
                verticalOffset: Int
            ) {

                // Collapse progress, doubled so the toolbar turns opaque halfway through
                var fraction = Math.abs(verticalOffset * 1f) / findViewById<AppBarLayout>(
                    R.id.app_bar_layout
                ).getTotalScrollRange() * 2
                // The threshold is tested before clamping. With a scroll range of 300, an offset
                // of -60 gives 60/300*2 = 0.4 and switches to the dark header. An offset of -150
                // gives 1.0 and a fully opaque toolbar. The dark branch reapplies its styling on
                // every callback while the fraction stays at or above 0.4.
                if (fraction >= 0.4) {
                    isWhiteTab = true
                    findViewById<HeadLayout>(R.id.head).setTitleColor(R.color.gray333)
                    findViewById<HeadLayout>(R.id.head).setLeftImg(R.drawable.back)
                    ToolUtils.setStatusColor(this@WaterDataActivity, true)
                } else {

                    if (isWhiteTab) {
                        isWhiteTab = false
                        findViewById<HeadLayout>(R.id.head).setTitleColor(R.color.white)
                        findViewById<HeadLayout>(R.id.head).setLeftImg(R.mipmap.icon_white_back)
                        ToolUtils.setStatusColor(this@WaterDataActivity, false)
                    }
                }
                // Past half the range the raw value exceeds 1 (offset -300 gives 2). It is capped
                // so it can be used directly as an alpha multiplier.
                if (fraction >= 1) {
                    fraction = 1f
                }
                findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
                    changeAlpha(
                        resources.getColor(R.color.white), fraction
                    )
                )
            }
        })
    }

    /**
     * Keeps the RGB channels and scales only the existing alpha by fraction, truncating toward
     * zero. For example, opaque white at 0.5 gives 255*0.5 = 127.5, stored as alpha 127.
     */
    fun changeAlpha(color: Int, fraction: Float): Int {
        val r: Int = Color.red(color)
        val g: Int = Color.green(color)
        val b: Int = Color.blue(color)
        val alpha: Int = (Color.alpha(color) * fraction).toInt()
        return Color.argb(alpha, r, g, b)
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the slide animation applies to this activity's exit.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out)
    }


    /**
     * MAIN delivery means the list mutation and adapter notify run on the UI thread, wherever the
     * event was posted from. It always rebuilds the same twelve tiles in a fixed order, and -1 in
     * a numeric field is rendered as "-".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getWaterData(deviceData: WaterDataBean.DeviceData) {
        mdatasList?.clear()

        mdatasList.add(
            HealthManager(
                "热水温度",
                if (TextUtils.isEmpty(deviceData.hot_tmp)) "-" else "${deviceData.hot_tmp}°C",
                TextColorType.TEXT_NORMAL
            )
        )
        // filter_state is divided by 100 and rounded to whole units with rounding mode 5
        // (half-down). For example, 8550 gives 85.5, which becomes "85%", while 8551 gives "86%".
        mdatasList.add(
            HealthManager(
                "滤芯状态",
                if (deviceData.filter_state == -1) "-" else "${
                    BigDecimal("${deviceData.filter_state}").divide(
                        BigDecimal("100")
                    ).setScale(0, BigDecimal.ROUND_HALF_DOWN)
                }" + "%",
                TextColorType.TEXT_NORMAL
            )
        )
        mdatasList.add(
            HealthManager(
                "服务天数",
                if (deviceData.rest_time == -1) "-" else "${deviceData.rest_time}",
                TextColorType.TEXT_NORMAL
            )
        )
        mdatasList.add(
            HealthManager(
                "原水TDS",
                if (deviceData.rawtds == -1) "-" else "${deviceData.rawtds}",
                TextColorType.TEXT_NORMAL
            )
        )
        mdatasList.add(
            HealthManager(
                "净水TDS",
                if (deviceData.puritytds == -1) "-" else "${deviceData.puritytds}",
                TextColorType.TEXT_NORMAL
            )
        )
        // 0 shows offline in orange, -1 shows "-", and any other value shows online. Every
        // non-zero value, including -1, uses the green colour.
        mdatasList.add(
            HealthManager(
                "网络状态", if (deviceData.online == 0) "离线" else
                    if (deviceData.online == -1) "-" else "在线",
                if (deviceData.online == 0) TextColorType.TEXT_ORANGE else TextColorType.TEXT_GREEN, 14
            )
        )
        // This tile depends on the online flag, not on any sterilization field. It shows the
        // "excellent" text only when online is exactly 1.
        mdatasList.add(
            HealthManager(
                "UV杀菌", if (deviceData.online == 1) "优" else "-", TextColorType.TEXT_NORMAL,14
            )
        )
        // 0 maps to abnormal, -1 to "-", and any other value to normal.
        mdatasList.add(
            HealthManager(
                "进水状态",
                if (deviceData.src_state == 0) "异常" else if (deviceData.src_state == -1) "-" else "正常",
                TextColorType.TEXT_NORMAL,14
            )
        )
        mdatasList.add(
            HealthManager(
                "信号强度",
                if (deviceData.signals == -1) "-" else "${deviceData.signals}",
                TextColorType.TEXT_ORANGE,14
            )
        )
        // The flush and water-making tiles share one mapping: 0 is "good", -1 is "-", and anything
        // else is "started".
        mdatasList.add(
            HealthManager(
                "冲洗",
                if (deviceData.flush_state == 0) "良好" else if (deviceData.flush_state == -1) "-" else "启动", TextColorType.TEXT_GREEN,14
            )
        )
        mdatasList.add(
            HealthManager(
                "制水",
                if (deviceData.make_state == 0) "良好" else if (deviceData.make_state == -1) "-" else "启动", TextColorType.TEXT_GREEN,14
            )
        )
        // Fault codes 0 to 4 map to "none" and E1 to E4. Any other value, including -1, shows "-".
        mdatasList.add(
            HealthManager(
                "故障",
                when (deviceData.fault_state) {
                    0 -> "无"
                    1 -> "E1"
                    2 -> "E2"
                    3 -> "E3"
                    4 -> "E4"
                    else -> "-"
                }, TextColorType.TEXT_NORMAL,14
            )
        )
        // Notifying the whole data set is needed because every entry was replaced by the
        // clear-and-refill above.
        listData.adapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        // Unregistering pairs with the registration in initView, so no events are delivered to
        // this activity after it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun getLayout(): Int {
        return R.layout.activity_water_data
    }

    override fun setIsDefault(): Boolean {
        return false
    }
}
