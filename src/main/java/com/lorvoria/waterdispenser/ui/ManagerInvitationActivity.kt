/*
 * Shows manager invitation info in a RecyclerView. initView binds an adapter to mdatas and
 * forwards its invitation clicks (type, position) to the presenter. initData reads "cid" from the
 * intent, which is 0 if absent, and requests the data. The presenter hands the result back through
 * getManagerInvitationMsg.
 */
package com.lorvoria.waterdispenser.ui

import androidx.recyclerview.widget.LinearLayoutManager

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.ManagerInvitationAdapter
import com.lorvoria.waterdispenser.bean.MangerInvitationBean
import com.lorvoria.waterdispenser.presenter.ManagerInvitationPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import kotlinx.android.synthetic.main.activity_manager_invitation.*

class ManagerInvitationActivity : BaseActivity<ManagerInvitationActivity, ManagerInvitationPresenter>() {


    override fun initPresenter() = ManagerInvitationPresenter()

    // The adapter is built over this same list, so changes here show after a notify.
    var mdatas = ArrayList<MangerInvitationBean.Data.Info>()

    override fun initView() {
        super.initView()
        baseHead.setTitle("经理邀请")
        listManager.layoutManager = LinearLayoutManager(this)
        var adapter = ManagerInvitationAdapter(this, mdatas)
        listManager.adapter = adapter
        adapter.setOnInvitationClickListener { type, position ->
            mPresenter?.invitation(type, position)
        }
    }


    override fun initData() {
        super.initData()
        var cid = intent.getIntExtra("cid", 0)
        mPresenter?.getManagerInvitationMsg(cid)
    }

    // Replaces the contents with the single info item, so the list never holds more than one entry
    // after a load.
    fun getManagerInvitationMsg(info: MangerInvitationBean.Data.Info) {
        mdatas.clear()
        mdatas.add(info)
        listManager.adapter?.notifyDataSetChanged()
    }

    override fun getLayout(): Int {
        return R.layout.activity_manager_invitation
    }
}
