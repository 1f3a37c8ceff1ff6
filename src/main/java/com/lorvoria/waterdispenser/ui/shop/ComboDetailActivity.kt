/*
 * Drives the coupon part of the combo detail screen. A click on the coupon entry opens a
 * GetCouponsWindow beside it, and that window's use, share and get callbacks lead back into
 * ComboDetailActivity. Applying a single coupon starts a water-level animation. When that
 * animation ends, ShowAnimatorListener plays two frame sequences on main-thread handlers: a
 * water-outflow sequence and a coupon sequence whose frames come from CouponsFactory on a worker
 * thread. The small listeners share state through the activity's fields, such as couponPosition,
 * couponsId, couponsNum, goodsId and cate_id.
 */
/*
 * Shows the detail screen for one combo product and lets the user claim or apply a capsule coupon,
 * share, contact service or go to checkout. initView reads the intent extras, wires the collapsing
 * app bar and the two-tab pager, and initData asks the presenter for the detail. getComboDetail
 * then fills the views and builds every click listener from one ShapDetailBean.Data, so those
 * listeners keep using that data. The chosen coupon is held in couponsId and couponPosition, so
 * what tvBuy sends depends on whether showConpousDatail has applied a coupon first.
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
import com.lorvoria.waterdispenser.util.getCouponsImgs
import com.lorvoria.waterdispenser.window.GetCouponsWindow
import com.jallerex.yunlibrary.listener.AnimatorEndListener
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.ToastUtil
import java.util.Collections
import kotlin.concurrent.thread
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.lorvoria.waterdispenser.adapter.DifferentFragmentAdapter
import com.lorvoria.waterdispenser.adapter.ShopImgTabAdapter
import com.lorvoria.waterdispenser.adapter.UseCouponsAdapter
import com.lorvoria.waterdispenser.util.loadCircularImage
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.manager.SHARE_PLATFORM
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.utils.FileUtil
import com.jallerex.yunlibrary.utils.SpannableUtil
import com.jallerex.yunlibrary.utils.UmengUtil
import com.jallerex.yunlibrary.view.DialogViews
import com.jallerex.yunlibrary.view.HeadLayout
import com.jallerex.yunlibrary.view.IndicatorView
import kotlinx.android.synthetic.main.activity_combo_detail.*
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigDecimal
import java.util.Arrays
import kotlin.math.abs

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
        val imgs = getCouponsImgs()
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

//领取胶囊后展示胶囊详情并重新加载套餐详情
class GetCouponsConfirmListener(
    private val outer: ComboDetailActivity,
    private val dialog: AlertDialog,
    private val data: ShapDetailBean.Data.GoodsDetails,
    private val presenter: () -> ComboDetailPresenter?
) : View.OnClickListener {
    /**
     * The dialog closes first; the coupon details and the detail reload happen only inside
     * getCoupons' completion callback.
     */
    override fun onClick(v: View?) {
        dialog.dismiss()
        // The presenter is resolved through the lambda each time it is needed, and both calls are
        // skipped when it returns null.
        presenter()?.getCoupons(data.goods_id, outer.cate_id) {
            outer.showCouponDetails(data)
            presenter()?.getComboDetail(outer.goodsId, outer.cate_id)
        }
    }
}


/**
 * Also listens to the photo pager (imgPage) so the "current/total" counter can follow the visible
 * page.
 */
class ComboDetailActivity : BaseActivity<ComboDetailActivity, ComboDetailPresenter>(),
    ViewPager.OnPageChangeListener {

    /**
     * Read from the "goods_id" extra, 0 when missing; used for the fetch and for the share path in
     * the private share.
     */
    var goodsId = 0
    var cate_id = 0
    /**
     * Holds the endless shake animation so onDestroy can cancel it.
     */
    var animtor: ObjectAnimator? = null
    /**
     * isWhiteBg and isWhiteTab remember the last applied app-bar state, so the tab background and
     * title are only reset when a threshold is crossed back.
     */
    var isWhiteBg = false
    var isWhiteTab = false
    /**
     * Both tabs use ComboDetailFragment: the first gets detail images and text, the second only
     * the buy notes.
     */
    val comboDetailFragment by lazy { ComboDetailFragment() }
    val buyFragment by lazy { ComboDetailFragment() }
    var city = ""
    var handler = Handler()

    /**
     * Photo URLs for imgPage; the counter in onPageSelected divides by its size.
     */
    val imgs = kotlin.collections.ArrayList<String>()
    /**
     * Sale price string kept for setBuyPrice, which subtracts the coupon value from it.
     */
    var price = ""
    var dprice = ""
    /**
     * Copied from the detail's coupon_status; holds 2 until data arrives.
     */
    var couponStatus = 2
    /**
     * Pager index of the coupon chosen in the use-coupons dialog; -1 until one is applied.
     */
    var couponPosition = -1
    /**
     * How many coupons the user holds; 0 sends a click on ivCoupons to the claim window, anything
     * else to the use dialog.
     */
    var couponsNum = 0

    override fun setIsDefault(): Boolean = false

    override fun initPresenter(): ComboDetailPresenter {
        return ComboDetailPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.activity_combo_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ToolUtils.fullScreen(this)
    }

    override fun initView() {
        super.initView()
        goodsId = intent.getIntExtra("goods_id", 0)
        city = intent.getStringExtra("city") ?: ""
        // cateId from the intent wins; otherwise the stored "cate_id" preference, then 0.
        cate_id = intent.getIntExtra("cateId", SpUtils.getInstance().getInt("cate_id", 0))
        val isShowCoupon = intent.getBooleanExtra("isShowCoupon", true)
        // INVISIBLE rather than GONE keeps the coupon views' space, so the layout does not shift
        // when coupons are hidden.
        itemivCoupons.visibility = if (isShowCoupon) View.VISIBLE else View.INVISIBLE
        ivCenterJiaonan.visibility = if (isShowCoupon) View.VISIBLE else View.INVISIBLE
        tvGetPrice.visibility = if (isShowCoupon) View.VISIBLE else View.INVISIBLE

        // Must run before the data arrives so the toolbar and title react to the very first offset
        // change.
        addApbarScrollListener()
        // Titles and fragments are matched by index: the first title goes with
        // comboDetailFragment, the second with buyFragment.
        viewPager.adapter = DifferentFragmentAdapter(supportFragmentManager,
            Arrays.asList("套餐详情", "购买须知"), Arrays.asList(comboDetailFragment, buyFragment)
        )
        tabstrip.setViewPager(viewPager)
    }

    override fun initData() {
        super.initData()
        // Fetches with the goods id and category resolved in initView.
        mPresenter?.getComboDetail(goodsId, cate_id)
    }

    private fun addApbarScrollListener() {
        val lp = app_bar_layout.layoutParams as CoordinatorLayout.LayoutParams
        // The behavior can be null, so the safe call skips the drag callback when none is set.
        val behavior = lp.behavior as AppBarLayout.Behavior?
        //处理滑动逻辑
        behavior?.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            // Returning false stops the app bar from being dragged by touching it; it moves only
            // when the content below scrolls.
            override fun canDrag(appBarLayout: AppBarLayout): Boolean = false
        })
        app_bar_layout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                //滑动百分比
                val fraction = abs(verticalOffset * 1.0f) / app_bar_layout.totalScrollRange
                // From half collapsed on, the title is set on every callback; below half it is
                // blanked only once, guarded by isWhiteTab.
                if (fraction >= 0.5) {
                    isWhiteTab = true
                    head.setTitle("套餐详情")
                } else {
                    if (isWhiteTab) {
                        isWhiteTab = false
                        head.setTitle(" ")
                    }
                }

                // Only a fully collapsed bar gets the plain white tab strip; any smaller fraction
                // restores the rounded-top drawable, each switch done once through isWhiteBg.
                if (fraction >= 1) {
                    if (!isWhiteBg) {
                        frameTab.setBackgroundColor(resources.getColor(R.color.white))
                        isWhiteBg = true
                    }
                } else {
                    if (isWhiteBg) {
                        frameTab.setBackgroundResource(R.drawable.shap_white_top_15)
                        isWhiteBg = false
                    }
                }
                // The toolbar fades in with the scroll: at 0.5 it is white at about half opacity,
                // at 1 fully white.
                toolbar.setBackgroundColor(changeAlpha(resources.getColor(R.color.white), fraction))
            }

        })
    }

    /**
     * Keeps the RGB of color and scales only its alpha by fraction; for opaque white and 0.5,
     * alpha is 255 × 0.5 = 127.5, truncated to 127.
     */
    fun changeAlpha(color: Int, fraction: Float): Int {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        val alpha = (Color.alpha(color) * fraction).toInt()
        return Color.argb(alpha, red, green, blue)
    }

    fun getComboDetail(data: ShapDetailBean.Data) {
        // Starts the endless shake on itemivCoupons as soon as data is shown.
        ShakingAnimation()
        // The coupon artwork set is chosen from the discount value d_price; the same factory call
        // is used again in the dialogs.
        val coupons = CouponsFactory().getCoupons(data.goods_details.d_price)
           // With no coupons held the "start" image is shown, otherwise the "end" image; a null
           // list counts as empty.
           var  couponImg = if (data.coupon_list == null || data.coupon_list.size == 0) {
                coupons.detailStartImg
            } else {
                coupons.detailEndImg
            }
        // A null coupon_list gives 0, which sends a click on ivCoupons to the claim window.
        couponsNum = data.coupon_list?.size ?: 0
        ivCoupons.setImageResource(couponImg)
        ivCoupon.setImageResource(couponImg)
        ivShareCoupons.setImageResource(coupons.endImge)
        Glide.with(this).load(data.goods_details.photo).into(ivShareImg)
        couponStatus = data.goods_details.coupon_status
        // Photos come as one comma-separated string; an empty string still splits into one empty
        // entry, so the counter reads "1/1".
        val imgStrs = data.goods_details.photos.split(",")
        // imgs is replaced, so a reload after a claim shows each photo once.
        imgs.clear()
        imgs.addAll(imgStrs)
        tvPageNum.text = "1/${imgs.size}"
        imgPage.adapter = ShopImgTabAdapter(imgs)
        imgPage.addOnPageChangeListener(this)
        //优惠券价格
        price = data.goods_details.price
        // price and d_price must be numeric strings, because BigDecimal(String) throws
        // NumberFormatException otherwise.
        tvCouponsPrice.text = "¥" + data.goods_details.price
        //优惠金额
        data.goods_details.y_price = BigDecimal(data.goods_details.price).subtract(
            BigDecimal(data.goods_details.d_price)
        ).toString()
        // y_price is price minus d_price, kept at BigDecimal scale; for price "30.00" and d_price
        // "10" it is "20.00".
        tvGetPrice.text = "¥" + data.goods_details.y_price

        // Name and model are joined by three spaces, and SpannableUtil styles the name part
        // differently from the model.
        tvShopName.text = SpannableUtil.changePartText(
            this, 4, 1,
            "${data.goods_details.goods_name}   ${data.goods_details.model}", *arrayOf("${data.goods_details.goods_name}")
        )
        //门店logo
        ivStoreLogo.loadCircularImage(data.goods_details.shop_logo)
        //门店名称
        tvStoreName.text = data.goods_details.shop_name
        tvGoods.text = "共 ${data.goods_details.goods_count} 件补贴胶囊商品"
        //胶囊价
        tvUseCouponsPrice.text = data.goods_details.d_price
        tvDPrice.text = data.goods_details.d_price

        // The first tab gets both the detail photos and the detail text; the second gets only
        // buy_desc.
        val detailImg = data.goods_details.details_photos
        comboDetailFragment.setDetailImg(detailImg)
        val detail = data.goods_details.details
        comboDetailFragment.setDetail(detail)
        val buy_desc = data.goods_details.buy_desc
        buyFragment.setDetail(buy_desc)
        // Opens the shop's brand list with its id, logo, name and the city and category this
        // screen was opened with.
        itemBrand.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bundle = Bundle()
                bundle.putInt("shopId", data.goods_details.shop_id)
                bundle.putString("logo", data.goods_details.shop_logo)
                bundle.putString("shopname", data.goods_details.shop_name)
                bundle.putString("city", city)
                bundle.putInt("cateId", cate_id)
                toActivity(BrandListActivity::class.java, bundle)
            }

        })

        // The bundle is built at click time, so it reflects whatever coupon was applied before the
        // tap.
        tvBuy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bundle = Bundle()
                bundle.putString("shopImg", data.goods_details.photo)
                bundle.putString("shopName", data.goods_details.goods_name)
                bundle.putString("stime", data.goods_details.stime)
                bundle.putString("etime", data.goods_details.etime)
                bundle.putString("price", data.goods_details.price)
                // dprice is only sent once a coupon has been applied (couponsId non-zero); without
                // one the order screen gets the full price only.
                if (couponsId  != 0) {
                    bundle.putString("dprice", data.goods_details.d_price)
                }

                bundle.putInt("goodsId", data.goods_details.goods_id)
                bundle.putInt("couponsId", couponsId)
                toActivity(CommitOrderActivity::class.java, bundle)
            }

        })

        // Chooses by couponsNum, taken from coupon_list when the data loaded.
        ivCoupons.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (couponsNum == 0) {
                    showGetCouponsWindow(data.goods_details)
                } else {
                    showConpousDatail(data)
                }
            }
        })

        // Opens the in-app web view with the customer-service page and its title.
        tvKefu.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bundle = Bundle()
                bundle.putString("url", "https://tb.53kf.com/code/app/YOUR_53KF_APP_ID/1")
                bundle.putString("title", "清源客服")
                toActivity(WebviewActivity::class.java, bundle)
            }
        })
        // Uses the shop's own phone; showTelWindow shows a toast instead when it is empty.
        tvSKefu.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showTelWindow(data.goods_details.shop_tel)
            }
        })

        // The description row is shown only when goods_desc is non-empty.
        if (!TextUtils.isEmpty(data.goods_details.goods_desc)) {
            itemMisoshu.visibility = View.VISIBLE
            tvMiaoshu.text = data.goods_details.goods_desc
        } else {
            itemMisoshu.visibility = View.GONE
        }
        // The header's right icon shares the product without a coupon id, through the private
        // share overload.
        head.setOnRightImgClickListener(object : HeadLayout.OnRightImgClickListener {
            override fun OnRightImgClick() {

                share(data.goods_details)
            }
        })
    }

    /**
     * 领券中心入口
     */
    fun showGetCouponsWindow(data: ShapDetailBean.Data.GoodsDetails) {
        // Shows the claim-coupon dialog for one product; its lookups are null-safe except
        // tvGetNums, which the !! requires the layout to contain.
        val getCouponsDialog =
            DialogViews.showDialog(
                this, Gravity.CENTER, R.style.styleCenter, R.layout.dialog_center_get_coupons
            )
        val tvGetNums = getCouponsDialog.findViewById<TextView>(R.id.tvGetNums)!!
        // Shows how many were claimed this month against the limit, as "num1/num2".
        tvGetNums.text = "本月可领 ${data.num1}/${data.num2}"
        getCouponsDialog.findViewById<ImageView>(R.id.itemivCoupons)?.let {
            val coupons = CouponsFactory().getCoupons(data.d_price)
            it.setImageResource(coupons.detailEndImg)
        }
        getCouponsDialog.findViewById<ImageView>(R.id.ivShareImg)?.let {
            Glide.with(this).load(data.photo).into(it)
        }

        getCouponsDialog.findViewById<TextView>(R.id.tvCouponsName)?.let {
            it.text = SpannableUtil.changePartText(
                this, 3, R.color.gray999, 11f,
                "${data.goods_name}   ${data.model}", "${data.model}"
            )
        }
        getCouponsDialog.findViewById<TextView>(R.id.tvCouponsTime)?.let {
            it.text = "有效期：${data.stime} - ${data.etime}"
        }

        getCouponsDialog.findViewById<TextView>(R.id.tvCancel)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getCouponsDialog.dismiss()
            }
        })
        getCouponsDialog.findViewById<TextView>(R.id.tvGetCoupons)?.setOnClickListener(GetCouponsConfirmListener(this, getCouponsDialog, data) { mPresenter })
        getCouponsDialog.findViewById<TextView>(R.id.tvCommissions)?.let {
            // The commission row depends on the stored sid, login city and category; the
            // "locationCity" read below does not affect the result.
            var spSid = SpUtils.getInstance().getString("sid", "")
            var spCity = SpUtils.getInstance().getString("loginCity", "") ?: ""
            var spCateId = SpUtils.getInstance().getInt("cate_id", 0)
            SpUtils.getInstance().getString("locationCity", "")
            val bType = data.b_type
            // when(true) takes the first branch with a true condition, so any one listed case
            // hides the commission and selling-point rows.
            when (true) {
                // Hidden when there is no commission type, no user id, no sid or a sid of "0", or
                // when the goods' city and category text do not contain the stored values; these
                // are substring checks, so an empty stored city always matches.
                bType == 0,
                TextUtils.isEmpty(SpUtils.getInstance().getString(Constants.USER_ID, "")),
                TextUtils.isEmpty(spSid),
                spSid.equals("0"),
                !data.city.contains(spCity),
                !data.cate_id.contains(spCateId.toString()) -> {
                    it.visibility = View.GONE
                    getCouponsDialog.findViewById<TextView>(R.id.tvMaidians)?.visibility = View.GONE
                }

                else -> {
                    it.visibility = View.VISIBLE
                    // The selling-point link appears only when maidian has text; its label is
                    // always "卖点详情 >".
                    getCouponsDialog.findViewById<TextView>(R.id.tvMaidians)?.visibility  =if (TextUtils.isEmpty(data.maidian)){
                        View.GONE
                    }else{
                        View.VISIBLE
                    }
                    getCouponsDialog.findViewById<TextView>(R.id.tvMaidians)?.text = "卖点详情 >"

                    getCouponsDialog.findViewById<TextView>(R.id.tvMaidians)
                        ?.setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                val bundle=Bundle()
                                bundle.putString("maidian",data.maidian)
                               toActivity(MaidianDetailActivity::class.java,bundle)
                            }
                        })

                    // user_type 1 gets the manager text with both amounts, other types only the
                    // salesperson amount; b_type 1 formats them as percentages and other types as
                    // yuan, so "5" and "3" with b_type 1 read "经理5% 业务员:3%".
                    if (SpUtils.getInstance().getInt("user_type", 0) == 1) {
                        if (data.b_type == 1) {
                            it.text = "(仅经理可见)\n鼓励金: 经理${data.b_money1}% 业务员:${data.b_money2}%"
                        } else {
                            it.text = "(仅经理可见)\n鼓励金: 经理¥${data.b_money1} 业务员:¥${data.b_money2}"
                        }
                    } else {
                        if (data.b_type == 1) {
                            it.text = "(仅业务员可见)\n鼓励金:${data.b_money2}%"
                        } else {
                            it.text = "(仅业务员可见)\n鼓励金:¥${data.b_money2}"
                        }
                    }
                }
            }

        }

    }

    /**
     * 展示可用胶囊
     */
    fun showConpousDatail(data: ShapDetailBean.Data) {
        // With no coupons, a toast is shown and no dialog opens.
        if (data.coupon_list == null || data.coupon_list.size == 0) {
            ToastUtil.showToast("暂无可用胶囊")
            return
        }
        val useCouponsDialog =
            DialogViews.showDialog(
                this, Gravity.CENTER, R.style.styleCenter,
                R.layout.dialog_center_use_coupons
            )
        // The dialog layout must contain this pager; the !! throws otherwise.
        val viewPager = useCouponsDialog.findViewById<ViewPager>(R.id.viewPager)!!
        viewPager.adapter = UseCouponsAdapter(
            data.coupon_list, data.goods_details.d_price, data.goods_details.photo,
            data.goods_details.maidian ?: "", data.goods_details.cate_id, data.goods_details.city
        )

        // The indicator dots follow the coupon pager.
        useCouponsDialog.findViewById<IndicatorView>(R.id.indicator)?.bindViewPager(viewPager)
        useCouponsDialog.findViewById<TextView>(R.id.tvGiveFriend)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                useCouponsDialog.dismiss()
                // Shares the coupon on the page currently shown, passing its coupon_id into the
                // mini-program path.
                share(data.goods_details, data.coupon_list[viewPager.currentItem].coupon_id)
            }
        })

        useCouponsDialog.findViewById<TextView>(R.id.tvUseCoupons)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // The fly animation runs before the dialog closes; the coupon on the current page
                // is then recorded and the buy button shows the subsidised price.
                showAnimator(data.goods_details.d_price)
                useCouponsDialog.dismiss()
                couponPosition = viewPager.currentItem
                couponsId = data.coupon_list[couponPosition].coupon_id
                setBuyPrice(data)
            }
        })

    }


    /**
     * Buy button text is "立即购买" plus price minus d_price; for price "30.00" and d_price "10" it
     * reads "补贴后¥20.00".
     */
    fun setBuyPrice(data: ShapDetailBean.Data) {
        tvBuy.text = SpannableUtil.changePartText(
            this, 2, 14, "立即购买\n补贴后¥${BigDecimal(price).subtract(BigDecimal(data.goods_details.d_price))}"
            , *arrayOf("立即购买")
        )
    }

    /**
     * 摇动动画
     */
    private fun ShakingAnimation() {

        // Of the 41 rotation values, only the first few swing ±7 degrees; the long run of zeros
        // holds the icon still, so each 3000 ms cycle is a short shake and then a pause.
        animtor = ObjectAnimator.ofFloat(
            itemivCoupons, "rotation", 0f, 0f, 7f, -7f, 7f, -7f, 7f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
            0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
            0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
            0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f
        ).apply {
            duration = 3000
            // Repeats forever; only the cancel in onDestroy stops it.
            repeatCount = ValueAnimator.INFINITE
            start()
            // The end callback comes on cancel and puts both coupon icons back upright.
            addListener(object : AnimatorEndListener() {
                override fun onAnimationEnd(animation: Animator) {
                    itemivCoupons.rotation = 0f
                    ivCoupons.rotation = 0f
                }
            })
        }
    }

    /**
     * Coupon applied at checkout; 0 means none, set in the use-coupons dialog.
     */
    var couponsId = 0;

    /**
     * Offers WeChat only; the shared path carries the goods id, the given coupon id and the
     * current user's id as fid, and the title uses d_price and the stored nickname.
     */
    fun share(data: ShapDetailBean.Data.GoodsDetails, couponId: Int) {
        DialogViews.showShareWindow(
            this, arrayOf(SHARE_PLATFORM.WECHAT),
            { platform ->
                when (platform) {
                    SHARE_PLATFORM.WECHAT -> {
                        // The snapshot of itemShare is saved first, and its file path becomes the
                        // share image.
                        viewSnapshot(itemShare).let {
                            UmengUtil.shareWxMiniProgram(
                                this,
                                it,
                                "/pages/index/taocanInfo/taocanInfo?id=${data.goods_id}&coupon_id=$couponId&fid=${
                                    SpUtils.getInstance().getString(Constants.USER_ID, "")
                                }",
                                "${data.d_price}元清源补贴胶囊，来自于好友${SpUtils.getInstance().getString(Constants.NICKNAME, "")}的分享",
                                "YOUR_MINI_PROGRAM_ID"
                            )
                        }

                    }
                    else -> {}
                }
            }
        )

    }

    /**
     * Returns the path of a JPEG made from the view's drawing cache, or "" when the cache gives no
     * bitmap.
     */
    fun viewSnapshot(view: View): String {
        // The view must already be laid out; the cache is what the bitmap is taken from.
        view.buildDrawingCache()
        val bitmap = view.drawingCache
        // A null bitmap skips all file work and falls through to "".
        bitmap?.let {
            val file = File(getDir("share", Context.MODE_PRIVATE), "qingyuan/file/share.jpg")
            FileUtil.saveBitmap(file.absolutePath, it)
            try {
                // Writes the bitmap as quality-100 JPEG into the app-private "share" directory; an
                // IOException is only printed, and the path is still returned.
                val outputStream = FileOutputStream(file)
                it.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (e: IOException) {
                e.printStackTrace();
            }

            return file.getAbsolutePath()
        }
        return ""
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * position is zero-based, so the second photo of five reads "2/5".
     */
    override fun onPageSelected(position: Int) {
        tvPageNum.text = "${position + 1}/${imgs.size}"
    }


    override fun onDestroy() {
        // Drops pending handler work and cancels the shake before the activity goes.
        handler.removeCallbacksAndMessages(null)
        animtor?.cancel()
        super.onDestroy()
    }

    /**
     * Moves ivCoupon by the on-screen gap between ivCoupons and ivCenterJiaonan, then hides it and
     * resets it.
     */
    fun showAnimator(dPrice: String) {
        val startLocation = IntArray(2)
        ivCoupons.getLocationOnScreen(startLocation)
        val endLocation = IntArray(2)
        ivCenterJiaonan.getLocationOnScreen(endLocation)

        ivCoupon.visibility = View.VISIBLE
        // translationX is ivCenterJiaonan's x minus ivCoupons' x; for 500 and 100 the icon moves
        // 400 px right.
        val animatorX =
            ObjectAnimator.ofFloat(
                ivCoupon, "translationX", 0f, endLocation[0].toFloat() - startLocation[0]
            )

        // The y offset is computed the same way plus 10 px.
        val animatorY = ObjectAnimator.ofFloat(
            ivCoupon, "translationY", 0f,
            endLocation[1].toFloat() - startLocation[1] + 10
        )

        // Both axes move together over 500 ms.
        val set = AnimatorSet()
        set.play(animatorX).with(animatorY)
        set.duration = 500
        set.start()
        // On end the icon is hidden and its translation reset, so the next run starts from the
        // same place; only then is dprice stored.
        set.addListener(object : AnimatorEndListener() {
            override fun onAnimationEnd(animation: Animator) {
                ivCoupon.visibility = View.GONE
                ivCoupon.translationX = 0f
                ivCoupon.translationY = 0f
                dprice = dPrice
            }
        })
    }

    /**
     * Coupon detail dialog opened after a claim; its commission rules match showGetCouponsWindow
     * but use the tvCommission and tvMaidian views.
     */
    fun showCouponDetails(data: ShapDetailBean.Data.GoodsDetails) {
        var couponD = DialogViews.showDialog(
            this, Gravity.CENTER, R.style.styleCenter,
            R.layout.item_coupons_detail
        )
        // Price art is the factory's "end" image for this d_price.
        couponD.findViewById<ImageView>(R.id.ivPrice)?.let {
            it.setImageResource(
                CouponsFactory().getCoupons(data.d_price).detailEndImg
            )
        }
        couponD.findViewById<ImageView>(R.id.ivShareImg)?.let {
            Glide.with(this).load(data.photo).into(it)
        }
        couponD.findViewById<TextView>(R.id.tvCouponsTime)?.let {
            it.text = "有效期：${data.stime} - ${data.etime}"
        }
        var spSid = SpUtils.getInstance().getString("sid", "")
        var spCity = SpUtils.getInstance().getString("loginCity", "") ?: ""
        var spCateId = SpUtils.getInstance().getInt("cate_id", 0)
        SpUtils.getInstance().getString("locationCity", "")
        val bType = data.b_type
        // The first true condition hides both rows, in the same order as the claim window.
        when (true) {
            bType == 0,
            TextUtils.isEmpty(SpUtils.getInstance().getString(Constants.USER_ID, "")),
            TextUtils.isEmpty(spSid),
            spSid.equals("0"),
            !data.city.contains(spCity),
            !data.cate_id.contains(spCateId.toString()) -> {
                couponD.findViewById<TextView>(R.id.tvCommission)?.visibility = View.GONE
                couponD.findViewById<TextView>(R.id.tvMaidian)?.visibility = View.GONE
            }

            else -> {
                couponD.findViewById<TextView>(R.id.tvCommission)?.visibility = View.VISIBLE
                couponD.findViewById<TextView>(R.id.tvMaidian)?.visibility  =if (TextUtils.isEmpty(data.maidian)){
                    View.GONE
                }else{
                    View.VISIBLE
                }
                couponD.findViewById<TextView>(R.id.tvMaidian)?.text = "卖点详情 >"

                couponD.findViewById<TextView>(R.id.tvMaidian)
                    ?.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            val bundle=Bundle()
                            bundle.putString("maidian",data.maidian)
                            toActivity(MaidianDetailActivity::class.java,bundle)
                        }
                    })

                // Manager (user_type 1) sees both amounts, others only b_money2; b_type 1 means
                // percentages, otherwise yuan.
                if (SpUtils.getInstance().getInt("user_type", 0) == 1) {
                    if (data.b_type == 1) {
                        couponD?.findViewById<TextView>(R.id.tvCommission)?.text = "(仅经理可见)\n鼓励金: 经理${data.b_money1}% 业务员:${data.b_money2}%"
                    } else {
                        couponD?.findViewById<TextView>(R.id.tvCommission)?.text = "(仅经理可见)\n鼓励金: 经理¥${data.b_money1} 业务员:¥${data.b_money2}"
                    }
                } else {
                    if (data.b_type == 1) {
                        couponD?.findViewById<TextView>(R.id.tvCommission)?.text = "(仅业务员可见)\n鼓励金:${data.b_money2}%"
                    } else {
                        couponD?.findViewById<TextView>(R.id.tvCommission)?.text = "(仅业务员可见)\n鼓励金:¥${data.b_money2}"
                    }
                }
            }
        }

    }

    private fun showTelWindow(tel: String) {
        // An empty number gives a toast and no dialog.
        if (TextUtils.isEmpty(tel)) {
            ToastUtil.showToast("暂无客服")
            return
        }
        // 位置与样式取 DialogViews 的默认值
        val telDialog = DialogViews.showDialog(this, layoutId = R.layout.dialog_bottom_tel)
        telDialog.findViewById<TextView>(R.id.tvTelCancel)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                telDialog.dismiss()
            }
        })
        telDialog.findViewById<TextView>(R.id.tvKefuNum)?.text = tel
        // Tapping the number row starts the call and then closes the dialog.
        telDialog.findViewById<FrameLayout>(R.id.itemTel)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ToolUtils.callMobile(this@ComboDetailActivity, tel)
                telDialog?.dismiss()
            }
        })
    }

    /**
     * Shares from the header; unlike the coupon share it sends only the screen's goodsId and a get
     * flag.
     */
    private fun share(data: ShapDetailBean.Data.GoodsDetails) {
        var info = ""
        // get is "0" when coupon_count is 0 and "1" otherwise.
        info = if (data.coupon_count == 0) {
            "0"
        } else {
            "1"
        }
        // The itemShare snapshot path is the share image, and the title is the goods name followed
        // by "@清源".
        viewSnapshot(itemShare).let {
            UmengUtil.shareWxMiniProgram(
                this,
                it,
                "/pages/index/taocanInfo/taocanInfo?id=$goodsId&get=$info", data.goods_name+"@清源",
                "YOUR_MINI_PROGRAM_ID"
            )
        }
    }

}
