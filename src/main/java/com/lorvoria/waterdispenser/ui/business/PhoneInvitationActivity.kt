/*
 * Collects up to three phone numbers for inviting salesmen. phoneList starts with one blank entry
 * and is shared with AddPhoneInvitationAdapter, whose change callback writes each edited number
 * back by position. The add button appends a blank row. The send button checks that the first
 * entry is filled and then sends each filled number through the shared addSaleMan request.
 */
package com.lorvoria.waterdispenser.ui.business

import androidx.recyclerview.widget.LinearLayoutManager

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.AddPhoneInvitationAdapter
import com.lorvoria.waterdispenser.presenter.addSaleMan
import com.jallerex.jinlipin.setAgreementClick
import com.jallerex.yunlibrary.base.ApiDefine
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.ToastUtil
import kotlinx.android.synthetic.main.activity_phone_invatation.*

class PhoneInvitationActivity : BaseActivity<PhoneInvitationActivity, BasePresenter<PhoneInvitationActivity>>() {


    // Holds one entry per input row; the adapter reads it by position, so its size sets the row
    // count.
    var phoneList = arrayListOf<String>()


    override fun initPresenter(): BasePresenter<PhoneInvitationActivity> {
        return BasePresenter()
    }

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("手机号邀请")
        // Seeds one blank row so the screen opens with a single input field.
        phoneList.add("")
        listPhone.layoutManager = LinearLayoutManager(this)
        val adapter = AddPhoneInvitationAdapter(this,phoneList)
        listPhone.adapter = adapter

        adapter.setonListChangeListener { position, phone ->
            phoneList[position] = phone
        }

        itemAdd.setOnClickListener {
            // The limit counts rows whether they are filled or blank, so once three rows exist no
            // more are added.
            if (phoneList.size>=3){
                ToastUtil.showToast("最多添加3个手机号码")
                return@setOnClickListener
            }
            phoneList.add("")
            LogUtil.e(phoneList.toString())
            adapter.notifyDataSetChanged()
            LogUtil.e(phoneList.toString())

        }

        tvSend.setOnClickListener {
            // Only the first entry is checked, so later rows may still be empty; those are skipped.
            if (phoneList[0] == ""){
                ToastUtil.showToast("请输入手机号")
                return@setOnClickListener
            }
            phoneList.filter { it != "" }.forEach { mPresenter?.addSaleMan(it) }
        }

        // Turns the bracketed title inside the text into a link to the agreement page on the API
        // host.
        tvRead.setAgreementClick(
            "点击确定即代表阅读并同意《添加业务员须知》",
            arrayOf("《添加业务员须知》"),
            arrayListOf(ApiDefine.IP + "mobile/index/content?id=13")
        )

    }

    override fun getLayout(): Int {
        return R.layout.activity_phone_invatation
    }
}
