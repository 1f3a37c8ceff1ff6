/*
 * Shows and edits the user's nickname, sex, birthday and avatar. initData loads the stored values
 * into the fields and labels. Each row's handler then updates both a field and its TextView: sex
 * comes from a bottom dialog over sexList, birthday from a date picker, the avatar from a
 * picture-picker callback, and the nickname from XiugaimingziActivity through onActivityResult.
 * The header's right title sends the four fields to the presenter's updateUserInfo. Nothing in
 * this class writes back to SpUtils.
 */
package com.lorvoria.waterdispenser.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.presenter.UpdateUserInfoPresenter
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.utils.TimeUtil
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.utils.OnItemClickListener
import com.jallerex.yunlibrary.view.DialogViews
import kotlinx.android.synthetic.main.activity_genrenxinxi.*

import java.util.Date

class GenrenxinxiActivity :
    BaseActivity<GenrenxinxiActivity, UpdateUserInfoPresenter>() {
    override fun initPresenter() = UpdateUserInfoPresenter()


    /**
     * Choices for the sex dialog, filled in initView. The dialog's position indexes into this
     * list, so it must be filled before that row is tapped.
     */
    internal var sexList = ArrayList<String>()


    /**
     * userName, sex and birthday start from the stored values and change with each edit. Save
     * sends them as they are at click time.
     */
    var userName: String = ""

    var sex: String = ""

    var birthday: String = ""


    /**
     * Passed unchanged as the fourth argument of updateUserInfo.
     */
    var headImg : String = ""

    override fun initView() {
        super.initView()

        sexList.add("男")

        sexList.add("女")
    }

    override fun initData() {
        super.initData()
        getheadLayout().setTitle("个人资料")
        getheadLayout().setRightTitle("保存")
        getheadLayout().setRightTitlecolor(R.color.blue)


        // The elvis fallback keeps these non-null String fields at "" if getString returns null.
        userName = SpUtils.getInstance().getString(Constants.NICKNAME, "") ?: ""
        sex = SpUtils.getInstance().getString(Constants.SEX, "") ?: ""
        birthday = SpUtils.getInstance().getString(Constants.BIRTHDAY, "") ?: ""
        // The stored avatar is only displayed; headImg stays empty until a new picture is picked
        val headPic = SpUtils.getInstance().getString(Constants.HEAD_PIC, "") ?: ""

        Glide.with(this).load(headPic).into(ivHead)

        /*
        * 设置信息
        * */
        tvName.text = userName
        tvSex.text = sex
        tvBirthDay.text = birthday


        // Save sends the current fields, not the labels. For example, after picking position 1 in
        // the sex dialog, sex is "女" even if nothing else was touched.
        getheadLayout().setOnRightTitleClickListener {
            mPresenter?.updateUserInfo(userName, sex, birthday,headImg)
        }


        ivHead.setOnClickListener {
            GlideUtils.getPhoto(
                this@GenrenxinxiActivity, 1,
                1, true, false, 666, object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: MutableList<LocalMedia>?) {
                        // The background is swapped on every result, even a null one. The image is
                        // only reloaded when a list came back.
                        ivHead.setBackgroundResource(R.drawable.dialog_quantouming)

                        result?.let {
                            // Only the first entry of the result is used, and it becomes both the
                            // displayed image and the path sent on save.
                            headImg = GlideUtils.getpath(0, it)
                            Glide.with(this@GenrenxinxiActivity).load(headImg).into(ivHead)
                        }

                    }
                    override fun onCancel() {
                    }
                })
        }


        itemUserName.setOnClickListener {
            var bundle = Bundle()
            // The key "nickName" is the same one read back in onActivityResult.
            bundle.putString("nickName", tvName.text.toString())
            toActivityResult(
                XiugaimingziActivity::class.java, 6, bundle
            )
        }


        itemSex.setOnClickListener {
            DialogViews.showDialogBottom(
                this@GenrenxinxiActivity,
                "选择性别",
                sexList,
                object : OnItemClickListener {
                    // position selects the same entry for the label and for the field, so e.g.
                    // position 0 sets both to "男".
                    override fun onItemClick(type: String, position: Int) {
                        tvSex.text = sexList[position]
                        sexList[position].let { sex = it }
                    }
                })
        }

        itemBirthday.setOnClickListener {
            ToolUtils.setDateTimePicker(getContext(), true, true, false, object :
                OnTimeSelectListener {
                override fun onTimeSelect(date: Date, v: View) {
                    // The same formatted string goes to the label and to birthday, so the saved
                    // value matches what is shown.
                    var time = TimeUtil.formatDate4(date)
                    tvBirthDay.text = time
                    birthday = time
                }
            }).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must be 6. The request code matches the toActivityResult call for the name
        // row, and any other result is ignored.
        if (requestCode == 6 && resultCode == 6) {
           data?.let {
               userName = it.getStringExtra("nickName")!!
               tvName.text = userName
           }
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_genrenxinxi
    }
}
