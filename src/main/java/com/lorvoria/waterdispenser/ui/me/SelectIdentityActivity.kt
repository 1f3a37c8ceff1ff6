/*
 * Shows three fixed identity choices in a vertical list, each with a title, a description and the
 * same icon, and opens MainActivity when a row is tapped. No data is loaded, so the base
 * BasePresenter is enough.
 */
package com.lorvoria.waterdispenser.ui.me

import androidx.recyclerview.widget.LinearLayoutManager

import com.lorvoria.waterdispenser.MainActivity
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.SelectIdentityAdapter
import com.lorvoria.waterdispenser.bean.Identity
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.route.ClassPath

import kotlinx.android.synthetic.main.activity_select_identity.*

@ClassPath(path = "app://selectIdentity")
class SelectIdentityActivity : BaseActivity<SelectIdentityActivity, BasePresenter<SelectIdentityActivity>>() {
    override fun initPresenter(): BasePresenter<SelectIdentityActivity> {
        return BasePresenter()
    }

    override fun initView() {
        super.initView()
        listIdentity.layoutManager = LinearLayoutManager(this)
        // The list is built in place and handed straight to the adapter, so these three entries
        // are all the screen ever shows.
        var list = arrayListOf<Identity>()
        list.add(Identity(
            "普通用户",
            "可以使用补贴胶囊购买对应商品",
            R.mipmap.icon_identity
        ))
        list.add(Identity(
            "业务员",
            "免费领取补贴胶囊、赠送",
            R.mipmap.icon_identity
        ))
        list.add(Identity(
            "门店经理",
            "门店业务员管理、免费领取补贴胶囊",
            R.mipmap.icon_identity
        ))
        var adapter = SelectIdentityAdapter(this,list)
        listIdentity.adapter = adapter
        // The handler does not read the position, so every row opens the same MainActivity screen.
        adapter.setOnItemClickListener { view, holder, position ->
            toActivity(MainActivity::class.java,null)
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_select_identity
    }
}
