/*
 * Shows one product's detail page and is the starting point for buying or sharing it. initView
 * reads the goods id, city and category from the intent, and initData asks ShopDetailPresenter for
 * the details. getShopDetail then fills the carousel, the detail images, the default
 * specification, the prices and the store block, and wires every click handler, so none of them
 * work before it runs. Several screens share the fields price, shopImg, couponPosition and isUse,
 * and the buy buttons pass them to QuerendingdanActivity. The coupon dialogs, the fly-in animation
 * and the WeChat mini-program share all hang off that same data.
 */
package com.lorvoria.waterdispenser.ui.shop

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.ShopDetailStoreAdapter
import com.lorvoria.waterdispenser.adapter.ShopImgAdapter
import com.lorvoria.waterdispenser.adapter.ShopImgTabAdapter
import com.lorvoria.waterdispenser.adapter.ShopSpecificationsAdapter
import com.lorvoria.waterdispenser.adapter.UseCouponsAdapter
import com.lorvoria.waterdispenser.bean.ShapDetailBean
import com.lorvoria.waterdispenser.coupons.CouponsFactory
import com.lorvoria.waterdispenser.presenter.ShopDetailPresenter
import com.lorvoria.waterdispenser.ui.order.QuerendingdanActivity
import com.lorvoria.waterdispenser.util.loadCircularImage
import com.lorvoria.waterdispenser.view.WrapContentHeightViewPager
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.manager.SHARE_PLATFORM
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.utils.DisplayUtil
import com.jallerex.yunlibrary.utils.FileUtil
import com.jallerex.yunlibrary.utils.SpannableUtil
import com.jallerex.yunlibrary.utils.UmengUtil
import com.jallerex.yunlibrary.view.DialogViews
import com.jallerex.yunlibrary.view.HeadLayout
import com.jallerex.yunlibrary.view.IndicatorView

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigDecimal
import kotlin.jvm.internal.Ref

class ShopDetailActivity : BaseActivity<ShopDetailActivity, ShopDetailPresenter>(), ViewPager.OnPageChangeListener {

    /**
     * Read from the "goods_id" extra, defaulting to 0; it is sent to the presenter and put into
     * the product share path.
     */
    var goodsId = 0
    /**
     * Carousel image URLs. getShopDetail refills this list, and onPageSelected reads its size
     * for the "n/total" counter.
     */
    val imgs = arrayListOf<String>()
    /**
     * Written by the default-spec match in getShopDetail and again by the spec dialog's selector;
     * whichever ran last is what both buy buttons send.
     */
    var shopImg = ""  //保存购买的商品图片地址
    /**
     * Set only in getShopDetail: the goods' price, or the default spec's when it has one. The spec
     * dialog keeps its own local price, so setBuyPrice always subtracts from this value.
     */
    var price = ""  //保存购买的商品价格
    var title = ""  //标题栏标题
    /**
     * Index into coupon_list, taken from the coupon pager's current page when "use" is tapped, and
     * passed on to the order screen.
     */
    var couponPosition = -1  //是否使用优惠券, -1表示不使用, 其他使用
    /**
     * Becomes true at the start of showAnimator, which only runs after the user taps "use".
     */
    var isUse = false  //是否使用了优惠券


    /** 优惠券相关 */
    var couponStatus = 2  //获得优惠券状态
    /**
     * The endless shake on itemivCoupons; it is created in ShakingAnimation and cancelled in
     * onDestroy.
     */
    var animtor: ObjectAnimator? = null


    /**
     * Taken from the "city" extra; a missing extra becomes an empty string.
     */
    var city = ""
    /**
     * The "cateId" extra wins, and the stored "cate_id" preference is used only when the extra is
     * absent.
     */
    var cate_id = 0
    /**
     * Size of coupon_list from the last response; the coupon icon opens the owned-coupons dialog
     * when this is above 0 and the claim dialog otherwise.
     */
    var couponsNum = 0  //保存优惠券数量
    /**
     * Cleared in onDestroy so that no queued callback runs against a destroyed activity.
     */
    var handler = Handler()
    override fun setIsDefault(): Boolean {
        return false
    }

    /**
     * Reads the launch extras before initData uses goodsId and cate_id. It also sets the detail
     * list's layout manager here so that the adapter assigned later in getShopDetail can lay out.
     */
    override fun initView() {
        super.initView()
        goodsId = intent.getIntExtra("goods_id", 0)
        city = intent.getStringExtra("city") ?: ""
        cate_id = intent.getIntExtra("cateId", SpUtils.getInstance().getInt("cate_id", 0))
        val isShowCoupon = intent.getBooleanExtra("isShowCoupon", true)
        // INVISIBLE rather than GONE keeps the space of the hidden coupon widgets, so the
        // surrounding layout does not shift when coupons are turned off.
        findViewById<FrameLayout>(R.id.itemivCoupons).visibility = if (isShowCoupon) View.VISIBLE else View.INVISIBLE
        findViewById<ImageView>(R.id.ivCenterJiaonan).visibility = if (isShowCoupon) View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(R.id.tvGetPrice).visibility = if (isShowCoupon) View.VISIBLE else View.INVISIBLE

        ToolUtils.fullScreen(this)
        ToolUtils.setStatusColor(this, true)
        findViewById<RecyclerView>(R.id.listDetail).layoutManager = LinearLayoutManager(this)
        addScrollChangeListener()
    }

    override fun initData() {
        super.initData()
        // The screen stays empty until getShopDetail receives the details for this goods id and
        // category.
        mPresenter?.getShopDetail(goodsId, cate_id)
    }

    /**
     * Fades the header background in over the first 295 dp of scroll. mutate() gives the header
     * its own drawable state, so changing the alpha does not affect other views that share the
     * same drawable. For example, at density 3 the threshold is 885 px, and a scrollY of 442 gives
     * an alpha of 442 / (885 / 255) ≈ 127.
     */
    private fun addScrollChangeListener() {
        val headBackground = findViewById<HeadLayout>(R.id.head).background.mutate()
        headBackground.alpha = 0
        val needScrollY = DisplayUtil.dip2px(this, 295f).toFloat()
        LogUtil.e("scrollY $needScrollY")
        val scrollView = findViewById<NestedScrollView>(R.id.scrollView)
        scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                LogUtil.e("scrollY $scrollY")
                val scale = scrollY.toFloat()
                // Past the threshold the header is fully opaque, shows the "商品详情" title with the
                // dark back icon and switches the status bar style.
                if (scale > needScrollY) {
                    findViewById<HeadLayout>(R.id.head).background.mutate().alpha = 255
                    title = "商品详情"
                    findViewById<HeadLayout>(R.id.head).setTitle(title)
                    findViewById<HeadLayout>(R.id.head).setLeftImg(R.drawable.back)
                    ToolUtils.setStatusColor(this@ShopDetailActivity, true)
                } else {
                    // The title is set to a single space, which trims to empty, so the white-icon
                    // reset runs only once per crossing back below the threshold rather than on
                    // every scroll event.
                    if (!TextUtils.isEmpty(title.trim())) {
                        title = " "
                        findViewById<HeadLayout>(R.id.head).setTitle(title)
                        ToolUtils.setStatusColor(this@ShopDetailActivity, false)
                        findViewById<HeadLayout>(R.id.head).setLeftImg(R.mipmap.icon_white_back)
                    }
                    // Alpha is proportional to scrollY, reaching 255 exactly at needScrollY.
                    val alpha = scale / (needScrollY / 255)
                    findViewById<HeadLayout>(R.id.head).background.mutate().alpha = alpha.toInt()
                }
            }
        })
    }


    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Pages are 0-based, so the first image reads "1/total".
        findViewById<TextView>(R.id.tvPageNum).text = (position + 1).toString() + "/" + imgs.size
    }


    /**
     * Builds a 38-keyframe rotation over 3000 ms, so the keyframes are about 81 ms apart. The
     * first six steps wiggle ±7° and return to 0 within about 490 ms, and the remaining keyframes
     * hold at 0 for about 2.5 s. With INFINITE repeat this gives a short shake roughly every three
     * seconds.
     */
    private fun ShakingAnimation() {
        animtor =
            ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.itemivCoupons),
                "rotation",
                0f,
                7f,
                -7f,
                7f,
                -7f,
                7f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f)
        animtor?.duration = 3000
        animtor?.repeatCount = ValueAnimator.INFINITE
        animtor?.start()
        animtor?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // Drops pending handler work and stops the infinite shake before the activity goes away.
        handler.removeCallbacksAndMessages(null)
        animtor?.cancel()
        super.onDestroy()
    }

    override fun initPresenter(): ShopDetailPresenter {
        return ShopDetailPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.activity_shop_detail
    }


    /**
     * Fills the whole page from one response. CouponsFactory chooses images by d_price: the start
     * image when the user holds no coupons and the end image otherwise. couponsNum is saved so the
     * coupon icon's click can choose which dialog to open.
     */
    fun getShopDetail(data: ShapDetailBean.Data) {
        ShakingAnimation()
        val coupons = CouponsFactory().getCoupons(data.goods_details.d_price)
        couponsNum = data.coupon_list?.size ?: 0
        var couponImg = if (data.coupon_list == null || data.coupon_list.size == 0) {
            coupons.detailStartImg
        } else {
            coupons.detailEndImg
        }
        findViewById<ImageView>(R.id.ivCoupons).setImageResource(couponImg)
        findViewById<ImageView>(R.id.ivCoupon).setImageResource(couponImg)

        findViewById<ImageView>(R.id.ivShareCoupons).setImageResource(coupons.endImge)
        Glide.with(this).load(data.goods_details.photo).into(findViewById<ImageView>(R.id.ivShareImg))
        couponStatus = data.goods_details.coupon_status


        /**商品详情图片 */
        findViewById<RecyclerView>(R.id.listDetail).adapter =
            ShopImgAdapter(this, data.goods_details.details_photos.split(","))


        /**商品轮播图 */
        imgs.clear()
        imgs.addAll(data.goods_details.photos.split(","))
        // The carousel adapter, the counter and the page listener are attached 100 ms later on the
        // UI thread. At the same time, the detail-image adapter set above is refreshed.
        window.decorView.postDelayed({
            findViewById<ViewPager>(R.id.imgPage).adapter = ShopImgTabAdapter(imgs)
            findViewById<TextView>(R.id.tvPageNum).text = "1/" + imgs.size
            findViewById<ViewPager>(R.id.imgPage).addOnPageChangeListener(this)
            findViewById<RecyclerView>(R.id.listDetail).adapter?.notifyDataSetChanged()
        }, 100)

        /**商品名称 */
        findViewById<TextView>(R.id.tvShopName).text =
            SpannableUtil.changePartText(
                this,
                4,
                1,
                ("${data.goods_details.goods_name}   ${data.goods_details.model}"),
                "${data.goods_details.goods_name}"
            )
        /**运费 */
        findViewById<TextView>(R.id.tvYunPrice).text = "运费" + data.goods_details.yunfei + "元"

        /** 运费 */
        findViewById<LinearLayout>(R.id.itemFreight).setOnClickListener {
            val dialog = DialogViews.showDialog(this, layoutId = R.layout.dialog_bottom_freight_detail)
            dialog.findViewById<View>(R.id.divider)?.setOnClickListener { dialog.dismiss() }
            dialog.findViewById<TextView>(R.id.tvYunPriceDetail)?.text = "${data.goods_details.yunfei_details}"
        }


        /**店铺商品 */
        findViewById<RecyclerView>(R.id.listStore).layoutManager = LinearLayoutManager(this)
        // When pt_data is null, listStore keeps its layout manager but gets no adapter.
        if (data.goods_details.pt_data != null) {
            findViewById<RecyclerView>(R.id.listStore).adapter =
                ShopDetailStoreAdapter(
                    this,
                    data.goods_details.pt_data
                )
        }

        /**规格相关 */
        val nameBuffer = StringBuffer()
        // Builds the default specification from the first item of every non-empty group. The item
        // names are joined with ";" in group order to form guige. The item ids are sorted and
        // joined with "_" to form keyid. For example, groups {白, id 12} and {5L, id 5} give guige
        // "白;5L" and keyid "5_12". With no items at all, both are "".
        val keyBuffer = StringBuffer()
        val keys = arrayListOf<Int>()
        data.spec_list.forEach {
            if (it.item_list.size > 0) {
                nameBuffer.append(it.item_list[0].item).append(";")
                keys.add(it.item_list[0].id)
            }
        }
        // Sorting makes keyid independent of group order; it has to equal a key in
        // spec_goods_price exactly, or no price is picked.
        keys.sort()
        keys.forEach {
            keyBuffer.append(it).append("_")
        }
        val guige = if (nameBuffer.isNotEmpty()) nameBuffer.substring(0, nameBuffer.length - 1) else ""
        val keyid = if (keyBuffer.isNotEmpty()) {
            keyBuffer.substring(0, keyBuffer.length - 1)
        } else ""
        LogUtil.e("keyid---->$keyid")
        findViewById<TextView>(R.id.tvGuige).text = guige
        var itemId = ""
        // The preferred city is the login city, then the stored "city", with 北京市 as the default;
        // it is only forwarded to BrandListActivity.
        var cityName = SpUtils.getInstance().getString("loginCity", "")
        if (TextUtils.isEmpty(cityName)) {
            cityName = SpUtils.getInstance().getString("city", "北京市")
        }
        findViewById<TextView>(R.id.tvType).setText(data.goods_details.shouhou_title)
        findViewById<LinearLayout>(R.id.itemShouhou).setOnClickListener {
            val dialog = DialogViews.showDialog(this, layoutId = R.layout.dialog_bottom_freight_detail)
            dialog.findViewById<View>(R.id.divider)?.setOnClickListener { dialog.dismiss() }
            dialog.findViewById<TextView>(R.id.dTitle)?.text = "售后详情"
            dialog.findViewById<TextView>(R.id.tvYunPriceDetail)?.text = "${data.goods_details.shouhou}"
        }
        // Looks for the default combination; if several entries match, the last one wins. With no
        // match, itemId stays "", price is the goods' own price and goods_details is left
        // unchanged. On a match, y_price = price − d_price in BigDecimal, so for example "99.00" −
        // "20" gives "79.00".
        price = data.goods_details.price ?: ""
        data.spec_goods_price.forEach {
            val key = it.key
            if (key == keyid) {
                //匹配成功
                itemId = "${it.item_id}"
                price = it.price ?: "0"
                shopImg = it.spec_img ?: ""
                data.goods_details.price = price
                data.goods_details.y_price = BigDecimal(data.goods_details.price).minus(BigDecimal(data.goods_details.d_price)).toString()
            }
        }
        findViewById<ImageView>(R.id.ivStoreLogo).let {
            it.loadCircularImage(data.goods_details.shop_logo)
        }
        findViewById<TextView>(R.id.tvStoreName).text = data.goods_details.shop_name
        findViewById<TextView>(R.id.tvGoods).text = "共 ${data.goods_details.goods_count} 件补贴胶囊商品"
        findViewById<TextView>(R.id.tvCouponsPrice).text = "¥" + data.goods_details.price
        findViewById<TextView>(R.id.tvGetPrice).text = "¥" + data.goods_details.y_price
        findViewById<TextView>(R.id.tvBuy).text = "立即购买\n¥$price"
        findViewById<TextView>(R.id.tvUseCouponsPrice).text = data.goods_details.d_price
        findViewById<TextView>(R.id.tvDPrice).text = data.goods_details.d_price
        // couponPosition and isUse are read when the button is tapped, so a coupon applied
        // beforehand is included. guige and itemId are the values captured from this call.
        findViewById<TextView>(R.id.tvBuy).setOnClickListener {
            val bundle = Bundle().apply {
                putSerializable("data", data)
                putString("guige", guige)
                putInt("couponPosition", couponPosition)
                putString("keyid", itemId)
                putString("shopImg", shopImg)
                putBoolean("isUse", isUse)
                putString("yPrice", data.goods_details.yunfei)
                // Falls back to the plain freight amount when there is no freight description.
                putString("yunfei", if (TextUtils.isEmpty(data.goods_details.yunfei_details)) data.goods_details.yunfei else data.goods_details.yunfei_details)
            }
            toActivity(QuerendingdanActivity::class.java, bundle)
        }
        findViewById<LinearLayout>(R.id.itemSpecifications).setOnClickListener {
            showSpecificationWindow(data)
        }
        findViewById<RelativeLayout>(R.id.itemBrand).setOnClickListener {
            val bundle = Bundle().apply {
                putInt("shopId", data.goods_details.shop_id)
                putString("logo", data.goods_details.shop_logo)
                putString("shopname", data.goods_details.shop_name)
                putString("city", cityName)
                putInt("cateId", cate_id)
            }
            toActivity(BrandListActivity::class.java, bundle)
        }

        /**点击优惠券 */
        findViewById<ImageView>(R.id.ivCoupons).setOnClickListener {
            // A user who already holds coupons sees them; otherwise the claim dialog opens for
            // this product.
            if (couponsNum > 0) {
                showConpousDatail(data)
            } else {
                showGetCouponsWindow(data.goods_details)
            }
        }
        findViewById<TextView>(R.id.tvKefu).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("url", "https://tb.53kf.com/code/app/YOUR_53KF_APP_ID/1")
            bundle.putString("title", "澄泉客服")
            toActivity(WebviewActivity::class.java, bundle)
        }
        findViewById<TextView>(R.id.tvSKefu).setOnClickListener {
            showTelWindow(data.goods_details.shop_tel)
        }

        // The description block is shown only when goods_desc is non-empty and is removed from the
        // layout otherwise.
        if (!TextUtils.isEmpty(data.goods_details.goods_desc)) {
            findViewById<LinearLayout>(R.id.itemMisoshu).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvMiaoshu).text = data.goods_details.goods_desc
        } else {
            findViewById<LinearLayout>(R.id.itemMisoshu).visibility = View.GONE
        }

        // The header's right image shares the product (not a coupon) via the single-argument
        // share.
        findViewById<HeadLayout>(R.id.head).let { headLayout ->
            headLayout.setOnRightImgClickListener(object : HeadLayout.OnRightImgClickListener {
                override fun OnRightImgClick() {
                    share(data.goods_details)
                }

            })
        }
    }

    /**
     * Captures the view's drawing cache and writes it as share.jpg under the app-private "share"
     * directory. It returns that absolute path, or "" when the view yields no cached bitmap. An
     * IOException is only printed, and the path is still returned.
     */
    fun viewSnapshot(view: View): String {
        view.buildDrawingCache()
        val bitmap = view.drawingCache
        if (bitmap != null) {
            var file = File(getDir("share", Context.MODE_PRIVATE), "chengquan/file/share.jpg")
            FileUtil.saveBitmap(file.absolutePath, bitmap)

            try {
                var out = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();

            } catch (e: IOException) {
                e.printStackTrace();
            }
            return file.absolutePath
        }
        return ""
    }


    /**显示领取胶囊窗口 */
    fun showGetCouponsWindow(data: ShapDetailBean.Data.GoodsDetails) {
        // Claim dialog for this product's coupon: it shows the monthly quota as "num1/num2", the
        // coupon face for d_price, the product photo and the validity period. Tapping claim closes
        // it and claims on the server (GetCouponsClickListener), which then opens showCouponDetails.
        val dialog = DialogViews.showDialog(
            activity = this,
            gravity = Gravity.CENTER,
            style = R.style.styleCenter,
            layoutId = R.layout.dialog_center_get_coupons
        )
        dialog.findViewById<TextView>(R.id.tvGetNums)?.text = "本月可领 ${data.num1}/${data.num2}"

        val ivDetailImg = dialog.findViewById<ImageView>(R.id.ivDetailImg)
        ivDetailImg?.setImageResource(CouponsFactory().getCoupons(data.d_price).detailEndImg)

        val ivShopImg = dialog.findViewById<ImageView>(R.id.ivShopImg)
        ivShopImg?.let { Glide.with(this).load(data.photo).into(it) }

        dialog.findViewById<TextView>(R.id.tvCouponsName)?.text =
            SpannableUtil.changePartText(
                this,
                3,
                R.color.gray999,
                11f,
                ("${data.goods_name} ${data.model}"),
                "${data.model}",
            )
        dialog.findViewById<TextView>(R.id.tvCouponsTime)?.text =
            "有效期：${data.stime} - ${data.etime}"
        dialog.findViewById<TextView>(R.id.tvCancel)?.setOnClickListener { dialog.dismiss() }

        dialog.findViewById<TextView>(R.id.tvGetCoupons)?.setOnClickListener(GetCouponsClickListener(this, dialog, data))
        val sid = SpUtils.getInstance().getString("sid", "")
        val city = SpUtils.getInstance().getString("loginCity", "") ?: ""
        val cateId = SpUtils.getInstance().getInt("cate_id", 0)
        val locationCity = SpUtils.getInstance().getString("locationCity", "")
        // The commission line appears only when all of these hold: b_type is non-zero, a user id
        // is stored, and sid is non-empty and not "0".
        if (data.b_type != 0 && !TextUtils.isEmpty(SpUtils.getInstance().getString(Constants.USER_ID, "")) && !TextUtils.isEmpty(sid) && sid != "0") {
            // Both checks are substring tests on the coupon's city and cate_id strings. An empty
            // stored login city therefore matches any coupon city.
            if (data.city.contains(city) && data.cate_id.contains(cateId.toString())) {
                dialog.findViewById<TextView>(R.id.tvCommissions)?.visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.tvMaidians)?.visibility = if (TextUtils.isEmpty(data.maidian)) View.GONE else View.VISIBLE
                dialog.findViewById<TextView>(R.id.tvMaidians)?.text = "卖点详情 >"
                dialog.findViewById<TextView>(R.id.tvMaidians)?.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("maidian", data.maidian)
                    toActivity(MaidianDetailActivity::class.java, bundle)
                }

                // When user_type is 1, both the manager and salesperson shares are shown; other
                // users see only b_money2. A b_type of 1 formats the values as percentages, and
                // any other non-zero b_type formats them as yuan amounts.
                if (SpUtils.getInstance().getInt("user_type", 0) == 1) {
                    //登陆用户是经理
                    if (data.b_type == 1) {
                        dialog.findViewById<TextView>(R.id.tvCommissions)?.text = "(仅经理可见)\n鼓励金: 经理${data.b_money1}% 业务员:${data.b_money2}%"
                    } else {
                        dialog.findViewById<TextView>(R.id.tvCommissions)?.text = "(仅经理可见)\n鼓励金: 经理¥${data.b_money1} 业务员:¥${data.b_money2}"
                    }
                } else {
                    if (data.b_type == 1) {
                        dialog.findViewById<TextView>(R.id.tvCommissions)?.text = "(仅业务员可见)\n鼓励金:${data.b_money2}%"
                    } else {
                        dialog.findViewById<TextView>(R.id.tvCommissions)?.text = "(仅业务员可见)\n鼓励金:¥${data.b_money2}"
                    }
                }
            } else {
                dialog.findViewById<TextView>(R.id.tvCommissions)?.visibility = View.GONE
                dialog.findViewById<TextView>(R.id.tvMaidians)?.visibility = View.GONE
            }
        } else {
            dialog.findViewById<TextView>(R.id.tvCommissions)?.visibility = View.GONE
            dialog.findViewById<TextView>(R.id.tvMaidians)?.visibility = View.GONE
        }
    }

    /** 选择规格窗口 */
    private fun showSpecificationWindow(data: ShapDetailBean.Data) {
        // Specification picker whose buy button opens the order screen with the dialog's own
        // price, guige and itemId.
        val dialog = DialogViews.showDialog(this, layoutId = R.layout.dialog_bottom_select_specification)
        dialog.findViewById<RecyclerView>(R.id.listInfo)?.layoutManager = LinearLayoutManager(this)
        val adapter = ShopSpecificationsAdapter(this, data.spec_list)
        dialog.findViewById<RecyclerView>(R.id.listInfo)?.adapter = adapter

        val price = Ref.ObjectRef<String?>()
        val guige = Ref.ObjectRef<String?>()
        val itemId = Ref.ObjectRef<String?>()
        // SpecificationSelector reads each group's selectIndex (set by ShopSpecificationsAdapter),
        // shows the matching price and version in the dialog and overwrites the shared shopImg.
        val specificationSelector = SpecificationSelector(this, data, guige, Ref.ObjectRef(), dialog, price, itemId)
        // Runs once immediately so that buying without touching any option uses the default
        // combination.
        SpecificationDefaultSelect(specificationSelector).invoke()

        // Re-runs the selection logic each time the adapter reports a selection.
        adapter.setOnItemSelectListener { specificationSelector(1) }
        dialog.findViewById<ImageView>(R.id.ivClose)?.setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.tvBuy)?.setOnClickListener {
            dialog.dismiss()
            val bundle = Bundle().apply {
                putSerializable("data", data)
                putString("guige", guige.element)
                putString("shopImg", shopImg)
                // Unlike the page's own buy button, this one also sends "price".
                putString("price", price.element)
                putBoolean("isUse", isUse)
                putInt("couponPosition", couponPosition)
                putString("keyid", itemId.element)
                putString("yPrice", data.goods_details.yunfei)
                putString("yunfei", if (TextUtils.isEmpty(data.goods_details.yunfei_details)) data.goods_details.yunfei else data.goods_details.yunfei_details)
            }
            toActivity(QuerendingdanActivity::class.java, bundle)
        }
    }

    /**显示优惠券详情窗口 */
    fun showConpousDatail(data: ShapDetailBean.Data) {
        // A null list and an empty list both end in the same toast, and no dialog is shown.
        if (data.coupon_list == null) {
            ToastUtil.showToast("暂无可用胶囊")
            return
        }
        if (data.coupon_list.size == 0) {
            ToastUtil.showToast("暂无可用胶囊")
            return
        }
        val dialog = DialogViews.showDialog(
            activity = this,
            gravity = Gravity.CENTER,
            style = R.style.styleCenter,
            layoutId = R.layout.dialog_center_use_coupons
        )
        dialog.findViewById<WrapContentHeightViewPager>(R.id.viewPager)?.adapter =
            UseCouponsAdapter(
                data.coupon_list,
                data.goods_details.d_price,
                data.goods_details.photo, data.goods_details.maidian ?: "",
                data.goods_details.cate_id,
                data.goods_details.city
            )
        // The indicator follows the coupon pager's pages.
        dialog.findViewById<IndicatorView>(R.id.indicator)?.bindViewPager(dialog.findViewById<WrapContentHeightViewPager>(R.id.viewPager)!!)
        dialog.findViewById<TextView>(R.id.tvGiveFriend)?.setOnClickListener {
            dialog.dismiss()
            // The dialog is dismissed first, but its views remain reachable, so the current page
            // still selects which coupon_id is shared.
            share(data.goods_details, data.coupon_list[dialog.findViewById<WrapContentHeightViewPager>(R.id.viewPager)!!.currentItem].coupon_id)
        }
        dialog.findViewById<TextView>(R.id.tvUseCoupons)?.setOnClickListener {   //使用优惠券
            // The dialog is dismissed after the animation starts; the pager's current page becomes
            // couponPosition, and then the buy label is rewritten.
            showAnimator(data.goods_details.d_price)
            dialog.dismiss()
            couponPosition = dialog.findViewById<WrapContentHeightViewPager>(R.id.viewPager)!!.currentItem
            setBuyPrice(data)
        }

    }

    /**设置购买价格 */
    fun setBuyPrice(data: ShapDetailBean.Data) {
        // Shows the price after the subsidy, price − d_price: for example, price "99.00" and
        // d_price "20" give "立即购买\n补贴后¥79.00". The price field is the one set by getShopDetail.
        findViewById<TextView>(R.id.tvBuy).text =
            SpannableUtil.changePartText(
                this,
                2,
                14,
                ("立即购买\n补贴后¥${BigDecimal(price).subtract(BigDecimal(data.goods_details.d_price))}"),
                "立即购买"
            )
    }

    /**分享优惠券 */
    fun share(data: ShapDetailBean.Data.GoodsDetails, couponId: Int) {
        // Only WeChat is offered. The shared card uses a snapshot of itemShare, and its path
        // carries the goods id, the coupon id and the stored user id as fid.
        DialogViews.showShareWindow(this, arrayOf(SHARE_PLATFORM.WECHAT)) {
            when (it) {
                SHARE_PLATFORM.WECHAT -> {
                    val imgPath = viewSnapshot(findViewById<RelativeLayout>(R.id.itemShare))
                    val url = "/pages/index/info/info?id=${data.goods_id}&coupon_id=${couponId}&fid=${SpUtils.getInstance().getString(Constants.USER_ID, "")}"
                    UmengUtil.shareWxMiniProgram(this, imgPath, url, "${data.d_price}元澄泉补贴胶囊，来自于好友${SpUtils.getInstance().getString(Constants.NICKNAME, "")}的分享", "YOUR_MINI_PROGRAM_ID")
                }
                SHARE_PLATFORM.WECATE_CIRCLE -> {
                    ToastUtil.showToast("朋友圈")
                }
                else -> {
                }
            }
        }
    }

    /**执行平移动画 */
    fun showAnimator(price: String) {

        // The center slot is made visible first so that getLocationOnScreen returns its real
        // position.
        findViewById<ImageView>(R.id.ivCenterJiaonan).visibility = View.VISIBLE
        /**执行动画 */
        val startPos = IntArray(2)
        // The screen positions of the coupon icon and the center slot give the translation. For
        // example, a start of (900, 1600) and an end of (500, 1200) give translationX −400 and
        // translationY −390 after the extra 10 px.
        findViewById<ImageView>(R.id.ivCoupons).getLocationOnScreen(startPos)
        val endPos = IntArray(2)
        findViewById<ImageView>(R.id.ivCenterJiaonan).getLocationOnScreen(endPos)
        findViewById<ImageView>(R.id.ivCoupon).visibility = View.VISIBLE
        isUse = true
        //平移动画
        //水平移动
        val animatorX = ObjectAnimator.ofFloat(findViewById(R.id.ivCoupon), "translationX", 0f, endPos[0] - startPos[0].toFloat())
        //垂直移动
        val animatorY = ObjectAnimator.ofFloat(findViewById(R.id.ivCoupon), "translationY", 0f, (endPos[1] - startPos[1]).toFloat() + 10)
        val animatorSet = AnimatorSet()
        animatorSet.play(animatorX).with(animatorY)
        animatorSet.duration = 500L
        animatorSet.start()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Once the flight ends, the flying copy is hidden and the center slot shows the coupon
            // face chosen by CouponsFactory for this price.
            override fun onAnimationEnd(animation: Animator) {
                findViewById<ImageView>(R.id.ivCoupon).visibility = View.GONE
                findViewById<ImageView>(R.id.ivCenterJiaonan).setImageResource(CouponsFactory().getCoupons(price).detailEndImg)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    /**
     * Dialog shown after a coupon is claimed, with the coupon face, the product photo and the
     * validity period. It uses the same visibility rules for the commission line and the
     * selling-point link as showGetCouponsWindow, but with the tvCommission and tvMaidian views.
     */
    fun showCouponDetails(data: ShapDetailBean.Data.GoodsDetails) {
        val dialogUseCoupons = DialogViews.showDialog(this, Gravity.CENTER, R.style.styleCenter, R.layout.item_coupons_detail)
        dialogUseCoupons.findViewById<ImageView>(R.id.ivPrice)
            ?.setImageResource(CouponsFactory().getCoupons(data.d_price).detailEndImg)
        dialogUseCoupons.findViewById<ImageView>(R.id.ivShopImg)?.let {
            Glide.with(this).load(data.photo).into(it)
        }
        dialogUseCoupons.findViewById<TextView>(R.id.tvTime)?.text =
            "有效期：${data.stime} - ${data.etime}"
        val sid = SpUtils.getInstance().getString("sid", "")
        val city = SpUtils.getInstance().getString("loginCity", "") ?: ""
        val cateId = SpUtils.getInstance().getInt("cate_id", 0)
        val userId = SpUtils.getInstance().getString(Constants.USER_ID, "")
        val locationCity = SpUtils.getInstance().getString("locationCity", "")
        // The conditions are the same as in the claim dialog: non-zero b_type, a stored user id,
        // and a non-empty sid other than "0"; then substring matches on city and category.
        if (data.b_type != 0 && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(sid) && sid != "0") {
            if (data.city.contains(city) && data.cate_id.contains(cateId.toString())) {
                dialogUseCoupons.findViewById<TextView>(R.id.tvCommission)?.visibility = View.VISIBLE
                dialogUseCoupons.findViewById<TextView>(R.id.tvMaidian)?.visibility = if (TextUtils.isEmpty(data.maidian)) View.GONE else View.VISIBLE
                dialogUseCoupons.findViewById<TextView>(R.id.tvMaidian)?.text = "卖点详情 >"
                dialogUseCoupons.findViewById<TextView>(R.id.tvMaidian)?.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("maidian", data.maidian)
                    toActivity(MaidianDetailActivity::class.java, bundle)
                }

                if (SpUtils.getInstance().getInt("user_type", 0) == 1) {
                    //登陆用户是经理
                    if (data.b_type == 1) {
                        dialogUseCoupons.findViewById<TextView>(R.id.tvCommission)?.text = "(仅经理可见)\n鼓励金: 经理${data.b_money1}% 业务员:${data.b_money2}%"
                    } else {
                        dialogUseCoupons.findViewById<TextView>(R.id.tvCommission)?.text = "(仅经理可见)\n鼓励金: 经理¥${data.b_money1} 业务员:¥${data.b_money2}"
                    }
                } else {
                    if (data.b_type == 1) {
                        dialogUseCoupons.findViewById<TextView>(R.id.tvCommission)?.text = "(仅业务员可见)\n鼓励金:${data.b_money2}%"
                    } else {
                        dialogUseCoupons.findViewById<TextView>(R.id.tvCommission)?.text = "(仅业务员可见)\n鼓励金:¥${data.b_money2}"
                    }
                }
            } else {
                dialogUseCoupons.findViewById<TextView>(R.id.tvCommission)?.visibility = View.GONE
                dialogUseCoupons.findViewById<TextView>(R.id.tvMaidian)?.visibility = View.GONE
            }
        } else {
            dialogUseCoupons.findViewById<TextView>(R.id.tvCommission)?.visibility = View.GONE
            dialogUseCoupons.findViewById<TextView>(R.id.tvMaidian)?.visibility = View.GONE
        }
    }

    /**显示店铺客服电话窗口 */
    private fun showTelWindow(tel: String) {
        // An empty number gives a toast and no dialog.
        if (TextUtils.isEmpty(tel)) {
            ToastUtil.showToast("暂无客服")
            return
        }
        val dialog = DialogViews.showDialog(this, layoutId = R.layout.dialog_bottom_tel)
        dialog.findViewById<TextView>(R.id.tvTelCancel)?.setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.tvKefuNum)?.text = tel
        dialog.findViewById<FrameLayout>(R.id.itemTel)?.setOnClickListener {
            // The dialog closes after the call is started.
            ToolUtils.callMobile(this, tel)
            dialog.dismiss()
        }
    }

    private fun share(data: ShapDetailBean.Data.GoodsDetails) {
        val imgPath = viewSnapshot(findViewById<RelativeLayout>(R.id.itemShare))
        // Shares the product itself. get is 0 when coupon_count is 0 and 1 otherwise, and the id
        // comes from the goodsId field set from the intent.
        val url = "/pages/index/info/info?id=$goodsId&get=${if (data.coupon_count == 0) 0 else 1}"
        UmengUtil.shareWxMiniProgram(this, imgPath, url, "${data.goods_name}@澄泉", "YOUR_MINI_PROGRAM_ID")
    }

}
