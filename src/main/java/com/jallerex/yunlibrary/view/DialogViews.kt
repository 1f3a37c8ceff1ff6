/*
 * Builds the library's stock dialogs on top of one helper. showDialog creates an AlertDialog,
 * styles its window, shows it and only then installs the layout, so every other method looks up
 * views through dialog.window after that call returns. Each builder fills titles and messages from
 * its string arguments and hides any view whose text StringUtils.isSpace reports as blank. Buttons
 * run the caller's callback first and dismiss the dialog afterwards. Nothing is kept between
 * calls: each call makes a fresh dialog or popup, and the click closures hold on to it.
 */
package com.jallerex.yunlibrary.view

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.adapter.Bottom_Select_Adapter
import com.jallerex.yunlibrary.manager.SHARE_PLATFORM
import com.jallerex.yunlibrary.tools.IntoUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.utils.OnItemClickListener

/**
 * A stateless holder, so every method can be called from any activity without setup.
 */
object DialogViews {

    //底部弹窗
    fun showDialog(
        activity: Activity,
        gravity: Int = Gravity.BOTTOM,
        style: Int = R.style.styleBottom,
        layoutId: Int
    ): AlertDialog {
        // The dialog is built with no message or buttons, so all visible content comes from the
        // layout installed below.
        val dialog: AlertDialog = AlertDialog.Builder(activity).create()
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.window!!.setBackgroundDrawableResource(R.color.trans)
        dialog.window!!.setGravity(gravity)
        dialog.window!!.setWindowAnimations(style)
        // The layout is set after show because AlertDialog installs its own content when it is
        // first shown, and that would replace a layout set earlier.
        dialog.show()
        dialog.window!!.setContentView(layoutId)
        // Width and height are set after the content, so the dialog spans the screen width and is
        // only as tall as the layout needs.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return dialog
    }

    /**
     * 声明
     */
    fun showDialogRule(activity: Activity, onSureClickListener: () -> Unit) {
        val dialog = showDialog(activity, Gravity.CENTER, R.style.styleCenter, R.layout.dialog_rule)
        // With both flags off, the back key and outside taps do nothing, so only the two buttons
        // can close this dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val dialogTv = dialog.window!!.findViewById<TextView>(R.id.dialog_tv)
        // The text of dialog_tv is filled by IntoUtils.intoRule using this activity.
        IntoUtils.intoRule(activity, dialogTv)
        dialog.window!!.findViewById<View>(R.id.dialog_sure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // "1" is stored under Constants.RULE before the callback runs, so the callback
                // already sees the accepted state.
                SpUtils.getInstance().save(Constants.RULE, "1")
                onSureClickListener()
                dialog.dismiss()
            }
        })
        dialog.window!!.findViewById<View>(R.id.dialog_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                // Declining closes the dialog and also finishes the host activity.
                activity.finish()
            }
        })

    }

    /**
     *  全屏提示
     */
    fun showDialogHint1(
        view: View,
        activity: Activity, titleInfo: String,
        tvInfo: String,
        cancelInfo: String,
        sureInfo: String,
        mItemClickListener: OnItemClickListener
    ){
        val mPop = PopupWindow(activity)
        mPop.contentView =
            LayoutInflater.from(activity).inflate(R.layout.dialog_hint, null, false)
        mPop.width = ViewGroup.LayoutParams.MATCH_PARENT
        mPop.height = ViewGroup.LayoutParams.MATCH_PARENT
        mPop.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.color.white))
        // Gravity.FILL with zero offsets places the popup over the whole window of the given view,
        // on a white background.
        mPop.showAtLocation(view, Gravity.FILL, 0, 0)
    }

    /**
     *  提示
     */
    fun showDialogHint(
        activity: Activity, titleInfo: String,
        tvInfo: String,
        cancelInfo: String,
        sureInfo: String,
        mItemClickListener: OnItemClickListener
    ) {
        val dialog = showDialog(activity, Gravity.CENTER, R.style.styleCenter, R.layout.dialog_hint)
        val dialogTitle = dialog.window!!.findViewById<TextView>(R.id.dialog_title)
        // A blank title only hides the view; the text is still assigned, so the view keeps it if
        // it is shown again.
        dialogTitle.visibility = if (StringUtils.isSpace(titleInfo)) View.GONE else View.VISIBLE
        dialogTitle.text = titleInfo

        //提示信息
        val dialogTv = dialog.window!!.findViewById<TextView>(R.id.dialog_tv)
        dialogTv.visibility = if (StringUtils.isSpace(tvInfo)) View.GONE else View.VISIBLE
        dialogTv.text = tvInfo

        //取消操作
        val dialogCancel = dialog.window!!.findViewById<TextView>(R.id.dialog_cancel)
        dialogCancel.visibility = if (StringUtils.isSpace(cancelInfo)) View.GONE else View.VISIBLE
        dialogCancel.text = cancelInfo
        dialogCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Both buttons report through the same listener with position 0, so callers tell
                // them apart by the strings "cancel" and "sure".
                mItemClickListener.onItemClick("cancel", 0)
                dialog.dismiss()
            }
        })

        //确定操作
        val dialogSure = dialog.window!!.findViewById<TextView>(R.id.dialog_sure)
        dialogSure.visibility = if (StringUtils.isSpace(sureInfo)) View.GONE else View.VISIBLE
        dialogSure.text = sureInfo
        dialogSure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mItemClickListener.onItemClick("sure", 0)
                dialog.dismiss()
            }
        })
    }


    /**
     * Returns the dialog so the caller can dismiss it later. isRoundButton only chooses between
     * the two layouts, and both must define the same view ids.
     */
    fun showNomalDialog(
        activity: Activity,
        titleInfo: String? = "提示",
        content: String,
        cancelInfo: String? = "取消",
        sureInfo: String? = "确定",
        cancelable: Boolean = true,
        isRoundButton: Boolean = false,
        mCanclecClickListener: (() -> Unit)? = {},
        mItemClickListener: (() -> Unit)?
    ): AlertDialog {
        // A null button text (positional callers) keeps the default label.
        val cancelInfo = cancelInfo ?: "取消"
        val sureInfo = sureInfo ?: "确定"
        val dialog = showDialog(
            activity, Gravity.CENTER, R.style.styleCenter,
            if (!isRoundButton) R.layout.dialog_nomal else R.layout.dialog_noma1
        )
        // cancelable controls the back key only; the outside-touch behaviour is left at the
        // dialog's default.
        dialog.setCancelable(cancelable)
        val dialogTitle = dialog.window!!.findViewById<TextView>(R.id.dialog_title)
        dialogTitle.visibility = if (StringUtils.isSpace(titleInfo)) View.GONE else View.VISIBLE
        dialogTitle.text = titleInfo

        //提示信息
        val dialogTv = dialog.window!!.findViewById<TextView>(R.id.dialog_tv)
        dialogTv.visibility = if (StringUtils.isSpace(content)) View.GONE else View.VISIBLE
        dialogTv.text = content

        //取消操作
        val dialogCancel = dialog.window!!.findViewById<TextView>(R.id.dialog_cancel)
        dialogCancel.visibility = if (StringUtils.isSpace(cancelInfo)) View.GONE else View.VISIBLE
        dialogCancel.text = cancelInfo
        // The cancel callback defaults to an empty lambda, so leaving it out just closes the
        // dialog.
        dialogCancel.setOnClickListener {
            mCanclecClickListener?.invoke()
            dialog.dismiss()
        }

        //确定操作
        val dialogSure = dialog.window!!.findViewById<TextView>(R.id.dialog_sure)
        dialogSure.visibility = if (StringUtils.isSpace(sureInfo)) View.GONE else View.VISIBLE
        dialogSure.text = sureInfo
        dialogSure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mItemClickListener?.invoke()
                dialog.dismiss()
            }
        })
        return dialog

    }

    fun showNomalDialog(mContext: Activity, tip: String, cancelable: Boolean, okLabel: String, onConfirmClick: () -> Unit) =
        showNomalDialog(mContext, content = tip, cancelable = cancelable, sureInfo = okLabel, mItemClickListener = onConfirmClick)

    /**
     *   底部单选
     */
    fun showDialogBottom(
        activity: Activity,
        titleInfo: String, list: List<String>,
        mItemClickListener: OnItemClickListener
    ) {
        val dialog =
            showDialog(activity, Gravity.BOTTOM, R.style.styleBottom, R.layout.dialog_bottom_select)
        val dialogTitle = dialog.window!!.findViewById<TextView>(R.id.dialog_title)
        dialogTitle.visibility = if (StringUtils.isSpace(titleInfo)) View.GONE else View.VISIBLE
        dialogTitle.text = titleInfo

        //选择内容列表
        val dialogRecycler = dialog.window!!.findViewById<RecyclerView>(R.id.dialog_recycler)
        // A LinearLayoutManager gives a single vertical column of choices.
        dialogRecycler.layoutManager = LinearLayoutManager(activity)
        //构造适配器
        val adapter = Bottom_Select_Adapter(activity, list)
        dialogRecycler.adapter = adapter
        // The listener gets the chosen string and its index, taken from the same list the adapter
        // shows, and the dialog then closes. For example, tapping the second row passes list[1]
        // and 1.
        adapter.setOnItemClickListener { view, holder, position ->
            mItemClickListener.onItemClick(list[position], position)
            dialog.dismiss()
        }
        // Cancel closes the dialog without calling the listener.
        dialog.window!!.findViewById<TextView>(R.id.dialog_cancel)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                }
            })
    }


    /**
     *  分享
     */
    fun showShareWindow(activity: Activity, sharePlatform: Array<SHARE_PLATFORM> = arrayOf(SHARE_PLATFORM.ALL),onShareClickListener: (SHARE_PLATFORM) -> Unit){
        val dialog =  showDialog(activity, Gravity.BOTTOM, R.style.styleBottom, R.layout.dialog_bottom_share)
        val vWx = dialog.window!!.findViewById<View>(R.id.tvWechat)
        val vWxCircle = dialog.window!!.findViewById<View>(R.id.tvWechatCircle)
        val vSina = dialog.window!!.findViewById<View>(R.id.tvSina)
        val vQQ = dialog.window!!.findViewById<View>(R.id.tvQQ)
        // Each platform view is shown when its own value or ALL is in the array. For example,
        // arrayOf(QQ) shows only the QQ entry, the default shows all four, and an empty array
        // hides all of them.
        vWx.visibility = if(sharePlatform.contains(SHARE_PLATFORM.WECHAT) || sharePlatform.contains(SHARE_PLATFORM.ALL)){
            View.VISIBLE
        }else{
            View.GONE
        }
        vWxCircle.visibility = if(sharePlatform.contains(SHARE_PLATFORM.WECATE_CIRCLE) || sharePlatform.contains(SHARE_PLATFORM.ALL)){
            View.VISIBLE
        }else{
            View.GONE
        }
        vSina.visibility = if(sharePlatform.contains(SHARE_PLATFORM.SINA) || sharePlatform.contains(SHARE_PLATFORM.ALL)){
            View.VISIBLE
        }else{
            View.GONE
        }
        vQQ.visibility = if(sharePlatform.contains(SHARE_PLATFORM.QQ) || sharePlatform.contains(SHARE_PLATFORM.ALL)){
            View.VISIBLE
        }else{
            View.GONE
        }

        // Cancel closes the sheet without calling onShareClickListener.
        dialog.window!!.findViewById<View>(R.id.dialog_cancel)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                }
            })

        // arrayView and arrShare are matched by index, so their orders must stay aligned. For
        // example, index 1 is vQQ and reports SHARE_PLATFORM.QQ.
        val arrayView = arrayOf(vWx,vQQ,vSina,vWxCircle)
        val arrShare = arrayOf(SHARE_PLATFORM.WECHAT,SHARE_PLATFORM.QQ,SHARE_PLATFORM.SINA,SHARE_PLATFORM.WECATE_CIRCLE)

        // Listeners are attached to hidden views as well, but a view set to GONE cannot be tapped.
        arrayView.forEachIndexed { index, view ->
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onShareClickListener(arrShare[index])
                    dialog.dismiss()
                }
            })
        }
        dialog.show()

    }
}
