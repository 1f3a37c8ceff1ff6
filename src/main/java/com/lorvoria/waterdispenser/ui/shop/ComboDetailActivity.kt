/*
 * Drives the coupon part of the combo detail screen. A click on the coupon entry opens a
 * GetCouponsWindow beside it, and that window's use, share and get callbacks lead back into
 * ComboDetailActivity. Applying a single coupon starts a water-level animation. When that
 * animation ends, ShowAnimatorListener plays two frame sequences on main-thread handlers: a
 * water-outflow sequence and a coupon sequence whose frames come from CouponsFactory on a worker
 * thread. The small listeners share state through the activity's fields, such as couponPosition,
 * couponsId, couponsNum, goodsId and cate_id.
 */
package com.lorvoria.waterdispenser.ui.shop

import android.animation.Animator
import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.google.android.material.appbar.AppBarLayout
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.ShapDetailBean
import com.lorvoria.waterdispenser.coupons.CouponsFactory
import com.lorvoria.waterdispenser.fragment.ComboDetailFragment
import com.lorvoria.waterdispenser.presenter.ComboDetailPresenter
import com.lorvoria.waterdispenser.util.couponsImgs
import com.lorvoria.waterdispenser.window.GetCouponsWindow
import com.jallerex.yunlibrary.listener.AnimatorEndListener
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.ToastUtil
import java.util.Collections
import kotlin.concurrent.thread

//AppBarLayout 始终允许拖动
class AppBarDragCallback : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return true
    }
}

//购买页和详情页共用的 Fragment 创建
fun createComboDetailFragment(): ComboDetailFragment = ComboDetailFragment()

/**
 * Opens the coupon window for one loaded detail payload; the nested listeners reach both the
 * payload and the activity through their parent reference.
 */
class CouponsClickListener(
    private val outer: ComboDetailActivity,
    private val data: ShapDetailBean.Data
) : View.OnClickListener {
    override fun onClick(v: View?) {
        //获取胶囊入口在屏幕上的坐标
        val lacation = IntArray(2)
        // Fills the array with the on-screen x then y of the coupon entry.
        outer.findViewById<FrameLayout>(R.id.itemivCoupons).getLocationOnScreen(lacation)

        LogUtil.e("location" + lacation[0] + "---" + lacation[1])

        val getCouponsWindow = GetCouponsWindow(
                outer,
                outer.couponStatus
        )
        // Both offsets scale with the entry's position: at x=500, y=800 the offset is (-200,
        // -400), since -500/2.5 = -200.0 and -800/2 = -400.
        getCouponsWindow.setPopAnchor(outer.findViewById<FrameLayout>(R.id.itemivCoupons))
                .setOffset((-lacation[0] / 2.5).toInt(), -lacation[1] / 2)
                .show()

        data.let {
            // The callbacks are attached after show(), so they apply to the window that is already
            // on screen.
            getCouponsWindow.setOnCouponsUseClickListener(CouponsUseListener(this, getCouponsWindow))

            getCouponsWindow.setOnShareClickListener(ShareListener(this))

            getCouponsWindow.setOnGetClickListener(GetListener(this))
        }
    }

    // clickType 0 is the use action; any other value opens coupon details, or the goods coupon
    // details when the list is empty or null.
    private class CouponsUseListener(val parent: CouponsClickListener, val window: GetCouponsWindow) : (Int) -> Unit {
        override fun invoke(clickType: Int) {
            window.dismiss()

            when (clickType) {
                //去使用点击
                0 -> {
                    if (parent.data.coupon_list != null && parent.data.coupon_list.size > 0) {
                        // With several coupons the user picks one in the detail view. With exactly
                        // one it is applied at once: index 0 is stored, the animation runs with
                        // d_price, and couponsId and the buy price are set from that coupon.
                        if (parent.data.coupon_list.size > 1) {
                            parent.outer.showConpousDatail(parent.data)
                        } else {
                            parent.outer.couponPosition = 0
                            val dPrice: String =
                                parent.data
                                    .goods_details.d_price
                            parent.outer.showAnimator(
                                dPrice
                            )
                            parent.outer.couponsId = parent.data.coupon_list
                                .get(parent.outer.couponPosition).coupon_id
                            parent.outer.setBuyPrice(parent.data)
                        }
                    } else {
                        ToastUtil.showToast("暂无胶囊")
                    }
                }
                else -> {
                    if (parent.data.coupon_list == null || parent.data.coupon_list.size == 0) {
                        val goods_details: ShapDetailBean.Data.GoodsDetails =
                            parent.data.goods_details
                        parent.outer.showCouponDetails(goods_details)
                    } else {
                        parent.outer.showConpousDatail(parent.data)
                    }
                }
            }
        }
    }

    // Shares the goods together with the first coupon's id; with no coupons it only shows a toast.
    private class ShareListener(val parent: CouponsClickListener) : () -> Unit {
        override fun invoke() {
            if (parent.data.coupon_list != null && parent.data.coupon_list.size > 0) {
                val goods_details: ShapDetailBean.Data.GoodsDetails =
                    parent.data.goods_details
                parent.outer.share(
                    goods_details,
                    parent.data.coupon_list.get(0).coupon_id
                )
            } else {
                ToastUtil.showToast("暂无胶囊")
            }
        }
    }

    // Always hands the goods details to the activity's get-coupons flow, whether or not coupons
    // exist.
    private class GetListener(val parent: CouponsClickListener) : () -> Unit {
        override fun invoke() {
            val goods_details: ShapDetailBean.Data.GoodsDetails =
                parent.data
                    .goods_details
            parent.outer.showGetCouponsWindow(goods_details)
        }
    }
}

//水位动画结束后，播放出水帧动画并在子线程中启动胶囊帧动画
class ShowAnimatorListener(
    private val outer: ComboDetailActivity,
    private val dPrice: String
) : AnimatorEndListener() {
    /**
     * Runs once the water-level animation finishes. It hides the centre image and freezes a GIF on
     * ivCoupons if one is showing, then starts the two frame sequences.
     */
    override fun onAnimationEnd(animation: Animator?) {
        outer.findViewById<ImageView>(R.id.ivCenterJiaonan).visibility = View.INVISIBLE
        val drawable: Drawable? = outer.findViewById<ImageView>(R.id.ivCoupons).drawable
        if (drawable is GifDrawable) {
            drawable.stop()
            outer.findViewById<ImageView>(R.id.ivCoupons).setImageDrawable(drawable)
        }
        // Counter captured by the runnable; each run shows one frame, advances and reposts itself
        // after 20 ms.
        var animatorIndex = 0
        val imgs = couponsImgs
        // Created on the thread running this callback, outside the worker, so its posts run on
        // that thread's looper; the worker only builds the frame list.
        val couponsHandler = Handler()
        outer.handler.post(object : Runnable {
            override fun run() {
                // The loop stops before the last index: with 100 frames it shows imgs[0] through
                // imgs[98].
                if (animatorIndex < imgs.size - 1) {
                    outer.findViewById<ImageView>(R.id.ivWater).setImageResource(imgs[animatorIndex])
                    animatorIndex++
                    outer.handler.postDelayed(this, 20L)
                    // For 100 frames this fires when the index reaches 65, turning the coupon
                    // price grey and the final price red 35 frames before the end.
                    if (animatorIndex == imgs.size - 35) {
                        outer.findViewById<TextView>(R.id.tvCouponsPrice)
                            .setTextColor(outer.resources.getColor(R.color.gray999))
                        outer.findViewById<TextView>(R.id.tvGetPrice)
                            .setTextColor(outer.resources.getColor(R.color.rede3))
                    }
                }
            }
        })
        thread {
            LogUtil.e("开始执行胶囊动画")
            val coupons = CouponsFactory().getCoupons(dPrice)
            var couponImgs = coupons.couponsImgs
            // Reverses coupons.couponsImgs in place, then drops the first 15 reversed entries.
            // With 60 images, 45 frames remain, which are the original indices 44 down to 0.
            Collections.reverse(couponImgs)
            couponImgs = couponImgs.subList(15, couponImgs.size)
            var animatorJiaonanIndex = 0
            couponsHandler.post(object : Runnable {
                override fun run() {
                    LogUtil.e("胶囊动画执行中")
                    // Frames advance every 10 ms; the last kept frame is never shown, and the end
                    // branch sets the static images instead.
                    if (animatorJiaonanIndex < couponImgs.size - 1) {
                        outer.findViewById<ImageView>(R.id.ivCoupon)
                            .setImageResource(couponImgs[animatorJiaonanIndex])
                        animatorJiaonanIndex++
                        couponsHandler.postDelayed(this, 10L)
                    } else {
                        LogUtil.e("胶囊动画执行结束")
                        outer.findViewById<ImageView>(R.id.ivCoupon)
                            .setImageResource(coupons.detailStartImg)
                        outer.findViewById<ImageView>(R.id.ivCoupons).setImageResource(
                            if (outer.couponsNum == 1) coupons.detailStartImg else coupons.detailEndImg
                        )
                        if (outer.couponsNum == 1) {
                            outer.findViewById<ImageView>(R.id.ivCoupons).isEnabled = false
                        }
                    }
                }
            })
        }
    }
}

//点击后关闭弹窗
class DialogDismissListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}

//领取胶囊后重新加载套餐详情
class GetCouponsConfirmListener(
    private val outer: ComboDetailActivity,
    private val dialog: AlertDialog,
    private val data: ShapDetailBean.Data.GoodsDetails,
    private val presenter: () -> ComboDetailPresenter?
) : View.OnClickListener {
    /**
     * The dialog closes first; the detail reload happens only inside getCoupons' completion
     * callback.
     */
    override fun onClick(v: View?) {
        dialog.dismiss()
        // The presenter is resolved through the lambda each time it is needed, and both calls are
        // skipped when it returns null.
        presenter()?.getCoupons(data.goods_id, outer.cate_id) {
            presenter()?.getComboDetail(outer.goodsId, outer.cate_id)
        }
    }
}
