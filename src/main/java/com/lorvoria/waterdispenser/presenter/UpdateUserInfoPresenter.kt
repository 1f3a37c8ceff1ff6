/*
 * Validates and submits the user's profile edits. It then copies the accepted values into SpUtils,
 * so other screens read the new profile without another request.
 */
package com.lorvoria.waterdispenser.presenter

import android.text.TextUtils
import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.ui.GenrenxinxiActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class UpdateUserInfoPresenter : BasePresenter<GenrenxinxiActivity>() {

    fun updateUserInfo(nickName: String, sex: String, bir: String, face: String) {

        // Nickname, sex and birthday must be non-empty and are checked in that order. The first
        // empty one shows a prompt and returns before any loading or request starts, so only one
        // prompt appears. face is not checked and may be empty.
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.showToast("请输入昵称")
            return
        }
        if (TextUtils.isEmpty(sex)) {
            ToastUtil.showToast("请选择性别")
            return
        }
        if (TextUtils.isEmpty(bir)) {
            ToastUtil.showToast("请选择生日")
            return
        }

        mView?.showLoading()

        requestData(
            ApiModel.getInstance().updateUserInfo(
                nickName, sex, bir, face
            ),
            object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (data.status == Constants.SUCCESS) {
                        ToastUtil.showToast(data.msg)
                        // The local copy is written only after the server accepts the change, so a
                        // rejected update leaves the stored profile as it was. The screen then
                        // closes.
                        SpUtils.getInstance().save(Constants.NICKNAME, nickName)
                        SpUtils.getInstance().save(Constants.SEX, sex)
                        SpUtils.getInstance().save(Constants.BIRTHDAY, bir)
                        SpUtils.getInstance().save(Constants.HEAD_PIC, face)
                        mView?.finish()
                    }
                }
            })
    }
}
