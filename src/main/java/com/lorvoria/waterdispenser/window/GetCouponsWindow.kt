/*
 * Coupon popup whose get action depends on the constructor's type. Type 1 calls the get listener,
 * type 4 shows a limit toast, and any other type opens a separate tips dialog. Use, detail and
 * share taps go to their own listeners. The listener fields are initialized after the init block
 * in declaration order, but the handlers read them only when clicked.
 */
package com.lorvoria.waterdispenser.window

import android.app.Activity
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.lorvoria.waterdispenser.R
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.DisplayUtil
import com.jallerex.yunlibrary.view.CustomPopupWindow
import com.jallerex.yunlibrary.view.DialogViews

/**
 * 优惠券弹窗
 */
class GetCouponsWindow(activity: Activity, val type:Int) : CustomPopupWindow(activity) {


    init {
        popLayoutId = R.layout.layout_pop_get_coupons
        popHeight = RelativeLayout.LayoutParams.WRAP_CONTENT
        popWidth = RelativeLayout.LayoutParams.WRAP_CONTENT
        popBackgroundAlpha = 1f
        create()
        initView()
    }

    private fun initView() {
        contentView.findViewById<TextView>(R.id.tvGet).setOnClickListener {
            // For example, type 3 reaches showTipsWindow, while type 1 with no listener set does
            // nothing but dismiss.
            if(type==1)
            onGetClick?.invoke()
            else if(type==4){
                ToastUtil.showToast("超出本月领取次数")
            }else showTipsWindow()
            // Runs for every type, so the popup closes even when a toast or tips dialog is shown
            // instead.
            dismiss()
        }
        // tvUse reports index 0, tvDetail index 1
        val useMarks = arrayOf(contentView.findViewById<TextView>(R.id.tvUse),contentView.findViewById<TextView>(R.id.tvDetail))
        // Unlike get and share, these taps leave the popup open.
        useMarks.forEachIndexed { index, textView ->
            textView.setOnClickListener {
                onCouponsUseClick?.invoke(index)
            }
        }
        contentView.findViewById<TextView>(R.id.tvGiveFriend).setOnClickListener {
            onShareClick?.invoke()
            dismiss()
        }

    }

    /**
     * The tips dialog is separate from this popup and is closed only by its own confirm button.
     */
    private fun showTipsWindow() {
        val showDialog = DialogViews.showDialog(context, Gravity.CENTER, R.style.styleCenter, R.layout.dialog_center_feedback_jiaonao)
        showDialog.findViewById<TextView>(R.id.dialog_title).text = "温馨提示"
        // Type 2 gets text alone, and every other type that reaches here also gets an image.
        if(type==2)
            showDialog.findViewById<TextView>(R.id.dialog_tv).text = "士纯补贴胶囊的领取权限，暂时只针对门店绑定的经理/业务员。您可以找对应城市类型门店的业务员和经理沟通赠送获取。"
        else {
            showDialog.findViewById<TextView>(R.id.dialog_tv).text = "您所绑定的设备信息里的城市与当前选择的城市和类型不一致，您可以切换到设备绑定的城市和类型再领取胶囊"
            val imageView = ImageView(context)
            val frameLayout = showDialog.findViewById<FrameLayout>(R.id.frame)
            frameLayout.addView(imageView)
            // The cast works only after addView, because addView without params assigns
            // FrameLayout's default layout params. Before that call, layoutParams is null.
            val layoutParams = imageView.layoutParams as FrameLayout.LayoutParams
            layoutParams.width= DisplayUtil.dip2px(context,165f)
            layoutParams.height= DisplayUtil.dip2px(context,135f)
            layoutParams.leftMargin=DisplayUtil.dip2px(context,21f)
            layoutParams.topMargin=DisplayUtil.dip2px(context,15f)
            imageView.setImageResource(R.mipmap.icon_tips)
            // The params are assigned back so that the changed size and margins are applied.
            imageView.layoutParams=layoutParams
        }
        showDialog.findViewById<TextView>(R.id.dialog_sure).setOnClickListener {
            showDialog.dismiss()
        }

    }

    /**
     * Internal rather than private, so code in the same module can also read or replace it
     * directly.
     */
    internal var onCouponsUseClick: ((Int) -> Unit)? = null
    private var onGetClick: (() -> Unit)? = null
    private var onShareClick :(()->Unit)?=null
    fun setOnCouponsUseClickListener(onCouponsUseClick: (Int) -> Unit) {
        this.onCouponsUseClick = onCouponsUseClick
    }

    fun setOnShareClickListener(onShareClick:() -> Unit){
        this.onShareClick = onShareClick
    }

    fun setOnGetClickListener(onGetClick:() -> Unit){
        this.onGetClick = onGetClick
    }
}
