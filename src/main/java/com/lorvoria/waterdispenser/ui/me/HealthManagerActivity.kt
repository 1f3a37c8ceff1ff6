/*
 * Builds a health overview screen of four three-column grids of placeholder readings under a
 * collapsing app bar whose scroll position drives the toolbar's look. initView fills each grid
 * through HealthManagerAdapter from its own list and registers the app-bar listeners. The offset
 * listener turns scroll progress into a fraction. Past half, it switches the header title colour,
 * back icon and status bar style, and it fades in a white toolbar background through changeAlpha.
 * isWhiteTab remembers which header style is showing, so the switch back runs only once each time
 * the fraction drops under half.
 */
package com.lorvoria.waterdispenser.ui.me

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.material.appbar.AppBarLayout
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.HealthManagerAdapter
import com.lorvoria.waterdispenser.bean.HealthManager
import com.lorvoria.waterdispenser.bean.TextColorType.TEXT_GREEN
import com.lorvoria.waterdispenser.bean.TextColorType.TEXT_NORMAL
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import kotlinx.android.synthetic.main.activity_health_manager.*

class HealthManagerActivity : BaseActivity<HealthManagerActivity,BasePresenter<HealthManagerActivity>>() {

    override fun getLayout(): Int {
        return R.layout.activity_health_manager;
    }

    override fun setIsDefault(): Boolean {
        return false
    }

    override fun initPresenter(): BasePresenter<HealthManagerActivity> {
        return BasePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ToolUtils.fullScreen(this)
    }
    override fun initView() {
        super.initView()
        addApbarScrollListener()

        // Every reading starts as "-", and nothing in this class replaces it later.
        var listData = ArrayList<HealthManager>()
        listTiZhiData.layoutManager = GridLayoutManager(this,3)
        listData.add(HealthManager("身体得分","-",TEXT_NORMAL))
        listData.add(HealthManager("身体年龄","-",TEXT_NORMAL))
        listData.add(HealthManager("BMI指数","-",TEXT_NORMAL))
        listData.add(HealthManager("基础代谢","-",TEXT_NORMAL))
        listData.add(HealthManager("肌肉量","-",TEXT_NORMAL))
        listData.add(HealthManager("骨盐量","-",TEXT_GREEN,14))
        listData.add(HealthManager("蛋白质","-",TEXT_NORMAL))
        listData.add(HealthManager("体脂","-",TEXT_NORMAL))
        listData.add(HealthManager("内脏脂肪等级","-",TEXT_NORMAL,14))
        listData.add(HealthManager("水分","-",TEXT_NORMAL,14))
        listData.add(HealthManager("骨骼肌","-",TEXT_NORMAL,14))
        listTiZhiData.adapter = HealthManagerAdapter(this,listData)


        // Each grid gets a fresh list, so no two adapters share the same backing items.
        listData = ArrayList<HealthManager>()
        listXueTang.layoutManager = GridLayoutManager(this,3)
        listData.add(HealthManager("低血糖","-",TEXT_NORMAL))
        listData.add(HealthManager("高血糖","-",TEXT_NORMAL))
        listXueTang.adapter = HealthManagerAdapter(this,listData)

        listData = ArrayList<HealthManager>()
        listXueYa.layoutManager = GridLayoutManager(this,3)
        listData.add(HealthManager("低血压","-",TEXT_NORMAL))
        listData.add(HealthManager("高血压","-",TEXT_NORMAL))
        listXueYa.adapter = HealthManagerAdapter(this,listData)

        listData = ArrayList<HealthManager>()
        listXueYa1.layoutManager = GridLayoutManager(this,3)
        listData.add(HealthManager("脑卒中","-",TEXT_NORMAL))
        listData.add(HealthManager("冠心病","-",TEXT_NORMAL))
        listData.add(HealthManager("肺源性心脏病","-",TEXT_NORMAL))
        listData.add(HealthManager("心力衰竭","-",TEXT_NORMAL))
        listData.add(HealthManager("风湿性心脏病","-",TEXT_NORMAL))
        listData.add(HealthManager("先天性心脏病","-",TEXT_NORMAL,14))
        listXueYa1.adapter = HealthManagerAdapter(this,listData)

        // A tap always shows the same toast; no device state is checked here.
        tvBaoxiu.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                ToastUtil.showToast("您未链接设备")

            }
        })
    }
    // True while the dark header style is applied, so the restore branch below fires once per
    // crossing instead of on every offset change.
    var isWhiteTab = false

    /**
     * 动态增加Appbar滑动监听
     */
    private fun addApbarScrollListener() {
        // The behavior is read from the CoordinatorLayout params and may be absent, hence the
        // nullable cast and safe call.
        val layoutParams = app_bar_layout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior as AppBarLayout.Behavior?
        behavior?.setDragCallback (object :AppBarLayout.Behavior.DragCallback(){
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return true
            }
        })
        app_bar_layout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // verticalOffset goes from 0 (expanded) to -totalScrollRange (collapsed), so the
                // ratio runs 0..1 and the 1.5 factor stretches it to 0..1.5. For example, range
                // 300 and offset -100 give 0.5, which already switches the header.
                var mAlpha = Math.abs(1f * verticalOffset) / app_bar_layout.totalScrollRange * 1.5f
                LogUtil.e("onOffsetChanged:::" + mAlpha)


                // This branch re-applies the dark style on every offset at or above 0.5. Only the
                // reverse switch is gated by isWhiteTab.
                if(mAlpha >= 0.5){
                    isWhiteTab = true
                    head.setTitleColor(R.color.gray333)
                    head.setLeftImg(R.drawable.back)
                    ToolUtils.setStatusColor(this@HealthManagerActivity, true)
                }else if(isWhiteTab) {
                    isWhiteTab = false
                    head.setTitleColor(R.color.white)
                    head.setLeftImg(R.mipmap.icon_white_back)
                    ToolUtils.setStatusColor(this@HealthManagerActivity, false)
                }
                // The fraction is capped at 1 so the toolbar never goes past the colour's own
                // alpha. For example, mAlpha 0.4 gives white with alpha 102.
                var newColor = changeAlpha(resources.getColor(R.color.white),if(mAlpha >= 1)1f else mAlpha)
                toolbar.setBackgroundColor(newColor)
            }
        })
    }

    // Keeps the red, green and blue channels and scales only the colour's existing alpha,
    // truncating toward zero. For example, opaque white with 0.5 gives alpha 127.
    fun changeAlpha(color: Int, fraction: Float): Int {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        val alpha = (Color.alpha(color) * fraction).toInt()
        return Color.argb(alpha, red, green, blue)
    }

}
