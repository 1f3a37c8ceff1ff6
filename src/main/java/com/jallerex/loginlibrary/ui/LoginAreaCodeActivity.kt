/*
 * Shows the area-code list, lets the user filter it by typing, and returns the chosen phone code
 * to the caller. All codes load once into areacodeList. Each query change rebuilds areacodeList1
 * from that list and pushes it to the adapter, so areacodeList1 always mirrors what is on screen.
 * A row tap looks up its index in areacodeList1, puts that entry's phone_code in the "code" extra
 * and finishes with result 888.
 */
package com.jallerex.loginlibrary.ui

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.adapter.AreaCode_Adapter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.bean.AreaCodeBean
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.CityUtils
import com.jallerex.yunlibrary.tools.KeyboardUtils

/**
 * 区号列表
 */
@ClassPath(path = "login_areacode")
class LoginAreaCodeActivity : BaseActivity<LoginAreaCodeActivity, BasePresenter<LoginAreaCodeActivity>>() {
    private var areacodeList = ArrayList<AreaCodeBean>()
    /**
     * Filled with the full list in initView and used to resolve click positions, so it must stay
     * in step with the adapter's data.
     */
    private var areacodeList1 = ArrayList<AreaCodeBean>()
    private lateinit var adapter: AreaCode_Adapter

    override fun getLayout(): Int = R.layout.activity_login_areacode

    override fun setIsDefault(): Boolean {
        return false
    }

    override fun initPresenter(): BasePresenter<LoginAreaCodeActivity>? {
        return BasePresenter()
    }

    override fun initView() {
        findViewById<ImageView>(R.id.back).setOnClickListener {
            KeyboardUtils.hide(this)
            finish()
        }

        areacodeList = CityUtils.getAreaCode(this)
        //输入框显示
        val string = SpannableString("搜索地区名称")
        // Colors the whole hint text with font4, from index 0 to its length.
        string.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.font4)),
            0,
            string.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val mSearchView = findViewById<SearchView>(R.id.search)
        mSearchView.isFocusable = true
        mSearchView.isFocusableInTouchMode = true
        mSearchView.setQueryHint(string)

        // Clears the default background drawables of the SearchView's internal search plate and
        // submit area.
        var mSearchPlate = mSearchView.findViewById(R.id.search_plate) as View
        mSearchPlate.background = null

        var mSubmitArea = mSearchView.findViewById(R.id.submit_area) as View
        mSubmitArea.background = null

        // 查询去除本身 键盘点击搜索
        mSearchView.setIconifiedByDefault(false)
        mSearchView.isSubmitButtonEnabled = false
        mSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning true marks the submit as handled, so pressing search on the keyboard
                // does nothing further.
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Uses a substring match on chinese_name; an empty query matches every entry, so
                // clearing the field restores the full list.
                areacodeList1.clear()
                for (i in areacodeList.indices) {
                    if (areacodeList[i].chinese_name!!.contains(newText)) {
                        areacodeList1.add(areacodeList[i])
                    }
                }
                adapter.setData(areacodeList1, 0)
                return true
            }
        })

        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(this)
        adapter = AreaCode_Adapter(this, areacodeList)
        recycler.adapter = adapter
        areacodeList1.addAll(areacodeList)
        adapter.setOnItemClickListener { view, holder, i ->
            KeyboardUtils.hide(this)
            this.setResult(888, intent.putExtra("code", areacodeList1[i].phone_code))
            finish()
        }
    }
}
