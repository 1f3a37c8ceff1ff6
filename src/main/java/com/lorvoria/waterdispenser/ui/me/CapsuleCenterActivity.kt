/*
 * Shows a user's capsule summary in a collapsing header above three tabbed pages of
 * CapsuleCenterFragment, each told its page index through the "type" argument. Filter controls
 * hand their choices to the fragments by index in mFragmentList and then ask them to refresh. The
 * chip row drives pages 0 and 1 through getSelectType, the month picker and the
 * two-level picker drive page 2. Changing pages switches which filter row is visible, and how far
 * the app bar has collapsed sets the toolbar's opacity and the header's colour style.
 */
package com.lorvoria.waterdispenser.ui.me

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.google.android.material.appbar.AppBarLayout
import com.lorvoria.waterdispenser.MainActivity
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.CapsuleCenterSelectAdapter
import com.lorvoria.waterdispenser.adapter.DifferentFragmentAdapter
import com.lorvoria.waterdispenser.bean.UserInfoBean
import com.lorvoria.waterdispenser.fragment.CapsuleCenterFragment
import com.lorvoria.waterdispenser.util.loadCircularImage
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.utils.TimeUtil

import kotlinx.android.synthetic.main.activity_capsule_center.*

import java.util.Arrays
import java.util.Date
import kotlin.math.abs

class CapsuleCenterActivity : BaseActivity<CapsuleCenterActivity, BasePresenter<CapsuleCenterActivity>>(), ViewPager.OnPageChangeListener {
    override fun initPresenter(): BasePresenter<CapsuleCenterActivity> = BasePresenter()

    var selectAdapter: CapsuleCenterSelectAdapter? = null

    override fun initView() {
        super.initView()
        ToolUtils.fullScreen(this)
        // The extra may be missing, in which case the header views keep their layout defaults
        // while the rest of the setup still runs.
        val data = intent.getSerializableExtra("data") as UserInfoBean.UserInfo?
        if (data != null) {
            ivHead.loadCircularImage(data.face)
            tvName.text = data.nickname
            // The label comes from user_type, and for type 3 also from identity_type: user_type 3
            // with identity_type 1 gives the first label, 3 with any other identity the second, 2
            // the third, and any other value the default.
            tvIdentity.text = when (data.user_type) {
                3 -> if (data.identity_type == 1) "经理" else "户主"
                2 -> "业务员人员"
                else -> "普通用户"
            }
            tvTime.text = data.stime + " - " + data.etime
            tvFankuiNum.text = "${data.num1}/${data.num2}"
            tWeiCaiNa.text = data.get_num.toString()
            tvFankuiShenhe.text = "${data.fk_num1}/${data.fk_num2}"
            tvCaina.text = data.cumulative_quantity.toString()
            tvJiaonan.text = data.cumulative_delivery.toString()
        }

        listSelect.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Four filter labels; the adapter's selected position indexes this list, and getSelectType
        // turns it into a code from 1 to 4.
        selectAdapter = CapsuleCenterSelectAdapter(this, Arrays.asList("已使用", "未使用", "送出已使用", "送出未使用"))
        listSelect.adapter = selectAdapter

        var titles = listOf("本期领取的", "本期收到的", "往期历史")
        // Creates one fragment per title and stores the title's index (0, 1 or 2) under "type", so
        // the fragment order must match the titles.
        for (i in titles.indices) {
            mFragmentList.add(CapsuleCenterFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", i)
                }
            })
        }

        viewPager.adapter = DifferentFragmentAdapter(supportFragmentManager, titles, mFragmentList)
        tabstrip.setViewPager(viewPager)
        // A limit of 3 keeps all three pages alive, so the fragments reached by index in the
        // listeners stay attached.
        viewPager.offscreenPageLimit = 3
        addApbarScrollListener()
        viewPager.addOnPageChangeListener(this)
        tvSelectTime.text = TimeUtil.formatDate7(Date())
        tvSelectTime.setOnClickListener {
            showSelectTimeWindow()
        }
        tvSelectQuan.setOnClickListener {
            showSelectQuanWindow()
        }
        // Only pages 0 and 1 refresh here, because page 2 takes its filters from the two-level
        // picker instead.
        selectAdapter?.onItemClick = { view, holder, i ->
            selectAdapter?.mSelectPosition = i
            selectAdapter?.notifyDataSetChanged()
            mFragmentList[0].onRefreshData()
            mFragmentList[1].onRefreshData()
        }

        toMain.setOnClickListener {
            toActivity(MainActivity::class.java, Bundle().apply {
                putInt("index", 0)
            })
        }

        head.setOnRightTitleClickListener {
            toActivity(WebviewActivity::class.java, Bundle().apply {
                putString("title", "胶囊规则")
                putString("url", "http://rules.example/mobile/index/content/id/9")
            })
        }

    }

    /**
     * Turns the 0-based chip position into a 1-based code, so position 2 gives 3; before the
     * adapter exists it returns 1.
     */
    fun getSelectType(): Int {
        return (selectAdapter?.mSelectPosition ?: 0) + 1
    }

    /**
     * Filled in initView, and the listeners index it directly at 0 to 2, so they must not fire
     * before setup is done.
     */
    var mFragmentList = ArrayList<CapsuleCenterFragment>()

    override fun getLayout(): Int = R.layout.activity_capsule_center

    private fun showSelectTimeWindow() {
        // The chosen date is shown with formatDate7 and passed to the fragment as formatDate6
        // before that fragment reloads.
        ToolUtils.setDateTimePicker(this, true, false, false, OnTimeSelectListener { date, v ->
            tvSelectTime.text = TimeUtil.formatDate7(date)
            mFragmentList[2].apply {
                month = TimeUtil.formatDate6(date)
                onRefreshData()
            }
        }).show()
    }

    private fun showSelectQuanWindow() {
        val options2Items: List<String> = java.util.Arrays.asList("已使用", "未使用", "送出已使用", "送出未使用")
        val options1Items: List<String> = java.util.Arrays.asList("领取的", "赠送的")
        // Both picker indices are 0-based and are shifted by one, so the second group with the
        // first status sets the types 2 and 1.
        ToolUtils.setSecond(this, options1Items, options2Items, OnOptionsSelectListener { options1, option2, options3, v ->
            tvSelectQuan.text = options1Items[options1] + "：" + options2Items[option2]
            mFragmentList[2].apply {
                selectType1 = options1 + 1
                selectType2 = option2 + 1
                onRefreshData()
            }
        })
    }

    override fun setIsDefault(): Boolean = false


    /**
     * Records that the dark header style is applied, so the white style is set again only once
     * when the bar expands back below half.
     */
    var isWhiteTab = false
    override fun onPageScrollStateChanged(state: Int) {
    }

    private fun addApbarScrollListener() {
        // The behavior is read as nullable; without one, the drag callback is skipped but the
        // offset listener is still added.
        val behaviorLive = (app_bar_layout.layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.Behavior?
        behaviorLive?.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            // Returning true lets the user drag the app bar by touching the bar itself.
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return true
            }
        })
        app_bar_layout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // Switch the header to the dark style once the app bar is at least half collapsed
                var offsetAlpha = abs(verticalOffset * 1.0f) / app_bar_layout.totalScrollRange
                if (offsetAlpha >= 0.5f) {
                    isWhiteTab = true
                    head.setTitleColor(R.color.gray333)
                    head.setRightTitlecolor(R.color.gray333)
                    head.setLeftImg(R.drawable.back)
                } else if (isWhiteTab) {
                    isWhiteTab = false
                    head.setTitleColor(R.color.white)
                    head.setRightTitlecolor(R.color.white)
                    head.setLeftImg(R.mipmap.icon_white_back)
                }
                // The toolbar fades from transparent white when expanded to opaque white when
                // collapsed.
                var newColor = changeAlpha(resources.getColor(R.color.white), offsetAlpha)
                toolbar.setBackgroundColor(newColor)
            }
        })
    }

    /**
     * Keeps the RGB channels and scales only the alpha; white (alpha 255) with a fraction of 0.5
     * gives 127, because toInt truncates 127.5.
     */
    fun changeAlpha(color: Int, fraction: Float): Int {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        val alpha = (Color.alpha(color) * fraction).toInt()
        return Color.argb(alpha, red, green, blue)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Page 2 hides the chip row and shows the time selection item in its place, while every
        // other page shows the chip row.
        listSelect.visibility = if (position != 2) View.VISIBLE else View.GONE
        itemSelectTime.visibility = if (position != 2) View.GONE else View.VISIBLE
    }
}
