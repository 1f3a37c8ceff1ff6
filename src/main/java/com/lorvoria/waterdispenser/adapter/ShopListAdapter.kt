/*
 * Binds shop rows, each holding a horizontally scrolling strip of goods cards with coupon images,
 * and shows two dialogs: a coupon-claim window when a coupon image is tapped and a product-info
 * window when a goods photo is long-pressed. convert builds each row's strip and wires card taps
 * to callbacks that the host registers through the set...Listener methods. The claim window shows
 * num1 and num2, which the host supplies through setNums. It also reads login and category values
 * from SpUtils to decide whether the commission lines appear. The info dialog is kept in
 * shopDialog so that setDialogData can fill it and closeShopDialog can dismiss it later.
 */
package com.lorvoria.waterdispenser.adapter

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.MainDataBean
import com.lorvoria.waterdispenser.coupons.Coupons
import com.lorvoria.waterdispenser.coupons.CouponsFactory
import com.lorvoria.waterdispenser.ui.shop.MaidianDetailActivity
import com.lorvoria.waterdispenser.util.Colors
import com.lorvoria.waterdispenser.util.loadImage
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.utils.DisplayUtil
import com.jallerex.yunlibrary.utils.SpannableUtil
import com.jallerex.yunlibrary.view.CustomHScrollView
import com.jallerex.yunlibrary.view.DialogViews

import java.util.Arrays
import java.util.Random

/**
 * 商品带优惠券列表
 */
class ShopListAdapter(
    context: Context,
    list: List<MainDataBean.ShopList>,
    val cate_id: Int
) :
    BaseRecyclerAdapter<MainDataBean.ShopList>(
        context, list, R.layout.item_main_shop_list
    ) {

    /**
     * Shown as the left side of the monthly count in the claim window; the host should update it
     * through setNums before the window opens.
     */
    var num1 = 0
    var num2 = 0//此月共领取数量
    /**
     * Holds the info dialog from the latest long press; each long press overwrites it, and
     * closeShopDialog clears it after dismissing.
     */
    var shopDialog: Dialog? = null
    /**
     * Rebuilds the row's whole goods strip on every bind, because the views from the previous bind
     * are removed first.
     */
    override fun convert(holder: RecyclerViewHolder, data: MainDataBean.ShopList, position: Int) {
        data.let {
            holder.run {
                val itemImg = getView(R.id.itemImg) as LinearLayout?
                val scrollView = getView(R.id.scrollView) as CustomHScrollView?
                val shopLogo = getView(R.id.shopLogo) as ImageView?
                val ivImgs = getView(R.id.ivImgs) as ImageView?
                val bg = getView<View?>(R.id.bg)
                shopLogo?.let { shopLogo ->
                    Glide.with(mContext).load(data.shop_logo).into(shopLogo)
                }
                // The holder may be recycled from another row, so its cards must be cleared;
                // without this, cards would pile up on each bind.
                itemImg?.removeAllViews()
                val goods_list = data.goods_list
                // The first goods is added twice, so the strip is one longer than goods_list. For
                // goods A and B the strip is A, A, B, and index 0 becomes a hidden spacer. Real
                // goods therefore sit at index 1 and up, and that shifted index is what
                // onCouponsClick receives.
                val goods_list_new = ArrayList<MainDataBean.ShopList.GoodsList>()
                if (goods_list.size > 0) {
                    goods_list_new.add(goods_list[0])
                }
                goods_list_new.addAll(goods_list)
                goods_list_new.forEachIndexed { index, goods ->
                    val item =
                        LayoutInflater.from(mContext).inflate(R.layout.item_list_img, null)
                    itemImg?.addView(item)
                    val colors =
                        Arrays.asList(Colors.RED, Colors.YELLOW, Colors.BLUE, Colors.GREEN, Colors.PURPLE)
                    val prices = Arrays.asList("50", "100", "200", "300", "400")
                    // Goods with no coupon price get a random value from the five listed. The
                    // value is written back to the goods object, so later binds keep it.
                    if (TextUtils.isEmpty(goods.cpuponsPrice)) {
                        goods.cpuponsPrice = prices[Random().nextInt(5)]
                    }
                    val couponsFactory = CouponsFactory()
                    // The coupon style is chosen from d_price. When is_get is 1 the card shows the
                    // coupon's end image; any other value shows its start image.
                    val coupons = couponsFactory.getCoupons(goods.d_price)
                    if (goods.is_get == 1) {
                        item.findViewById<ImageView>(R.id.ivImg)
                            .setImageResource(coupons.endImge)
                    } else {
                        item.findViewById<ImageView>(R.id.ivImg)
                            .setImageResource(coupons.startImge)
                    }
                    val tvName = item.findViewById<TextView>(R.id.tvName)
                    tvName.text = "${goods.model}"
                    // A tap opens the claim window first. onCouponsClick fires only when the user
                    // confirms there, and it receives the goods id, this card's coupon and goods
                    // image views, the row position and the strip index.
                    item.findViewById<ImageView>(R.id.ivImg).setOnClickListener {
                        showGetCouponsWindow(goods, coupons) {
                            onCouponsClick?.invoke(goods.goods_id,
                                item.findViewById(R.id.ivImg),
                                item.findViewById(R.id.ivShop),
                                position,
                                index,
                                coupons
                            )
                        }
                    }
                    Glide.with(mContext).asBitmap().load(goods.photo)
                        .into(item.findViewById<ImageView>(R.id.ivShop))
                    val tvPrice = item.findViewById<TextView>(R.id.tvPrice)
                    tvPrice.text = goods.d_price

                    // Index 1 is the first real goods, so this fires on every bind of the top row,
                    // passing that card's coupon frame and goods frame.
                    if (position == 0 && index == 1) {
                        onFirstShopSelect?.invoke(
                            item.findViewById<FrameLayout>(R.id.itemCoupons),
                            item.findViewById<FrameLayout>(R.id.itemShop))
                    }
                    // The spacer at index 0 is 50dp wide and always INVISIBLE, so it still keeps
                    // its space. Real cards are 65dp wide and are hidden only when isShow is
                    // false; a hidden card still holds its slot.
                    when (index == 0) {
                        true -> {
                            item.visibility = View.INVISIBLE
                            val layoutParams = item.layoutParams
                            layoutParams.width = DisplayUtil.dip2px(mContext, 50f)
                            item.layoutParams = layoutParams
                        }
                        false -> {
                            item.visibility = View.VISIBLE
                            val layoutParams = item.layoutParams
                            layoutParams.width = DisplayUtil.dip2px(mContext, 65f)
                            item.layoutParams = layoutParams
                            when (goods.isShow) {
                                true -> {
                                    item.visibility = View.VISIBLE
                                }
                                false -> {
                                    item.visibility = View.INVISIBLE
                                }
                            }
                        }
                    }
                    item.findViewById<ImageView>(R.id.ivShop).setOnClickListener {
                        onShopClick?.invoke(goods.goods_id,
                            goods.type)
                    }
                    // A long press opens the info dialog at the top of the screen, stores it in
                    // shopDialog, notifies onAppBarScrollListener and fills the dialog from this
                    // goods. Returning false leaves the long-press event unconsumed.
                    item.findViewById<ImageView>(R.id.ivShop).setOnLongClickListener {
                        shopDialog = DialogViews.showDialog(
                            (mContext as Activity),
                            Gravity.TOP,
                            R.style.styleCenter,
                            R.layout.dialog_center_shop_info,
                        )
                        onAppBarScrollListener?.invoke()
                        setDialogData(goods)
                        false
                    }
                }
                // Every row is given the same single mScrollViewObserver instance.
                scrollView?.setmScrollViewObserver(mScrollViewObserver)
                // The !! calls require the row layout to contain shopLogo, ivImgs and bg; binding
                // throws if any of them is missing.
                scrollView?.addOnScrollChangedListener(
                    MyOnScrollChangedListener(
                        scrollView,
                        shopLogo!!,
                        ivImgs!!,
                        bg!!
                    )
                )
                shopLogo?.visibility = View.VISIBLE
            }
        }
    }

    inner class MyOnScrollChangedListener(
        val scrollView: CustomHScrollView,
        val ivImg: View,
        val ivImgs: View,
        val bg: View) :
        CustomHScrollView.OnScrollChangedListener {
        /**
         * Only logs the horizontal offset l and its difference from x. For example, with x at 180
         * and l at 200 it logs "200 -- 20". The other views passed in are held but not used here.
         */
        override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {

            Log.e("-------", "${l} -- ${l - x}")
        }
    }

    private var mCanScroll = false
    var mScrollViewObserver = CustomHScrollView.ScrollViewObserver()

    /**
     * Works only on the dialog from the last long press. If shopDialog is null, every lookup
     * yields null and nothing is set.
     */
    private fun setDialogData(goods: MainDataBean.ShopList.GoodsList) {
        shopDialog?.findViewById<ImageView>(R.id.ivShop)?.let { imageView ->
            Glide.with(mContext).load(goods.photo).into(imageView)
        }
        shopDialog?.findViewById<TextView>(R.id.tvDialogName)?.let { tv ->
            tv.text =
                SpannableUtil.changePartText(mContext, 3, R.color.gray999, 11f, "${goods.goods_name}  ${goods.model}",
                    "${goods.model}")
        }
        val tvDesc = shopDialog?.findViewById<TextView>(R.id.tvDesc)
        // An empty or null goods_desc hides the description with GONE, so it takes no space.
        if (!TextUtils.isEmpty(goods.goods_desc)) {
            tvDesc?.visibility = View.VISIBLE

            tvDesc?.text = goods.goods_desc
        } else {
            tvDesc?.visibility = View.GONE

        }
    }

    /**
     * Called with goods_id and type when a goods photo is tapped.
     */
    var onShopClick: ((goodsId: Int, type: Int) -> Unit)? = null
    fun setOnShopClickListener(onShopClick: (Int, Int) -> Unit) {
        this@ShopListAdapter.onShopClick = onShopClick
    }

    /**
     * Receives the coupon frame and the goods frame of the first real card in the top row, each
     * time that row is bound.
     */
    var onFirstShopSelect: ((itemCoupons: View, itemShop:View) -> Unit)? = null
    fun setOnFirstShopSelectListener(onFirstShopSelect: (View, View) -> Unit) {
        this@ShopListAdapter.onFirstShopSelect = onFirstShopSelect
    }

    /**
     * 点击优惠券回调-要领取的商品ID
     */
    private var onCouponsClick: ((Int, ImageView, ImageView, Int, Int, Coupons) -> Unit)? = null


    /**
     * Replaces any earlier coupon callback, since only one listener is held at a time.
     */
    fun setOnCouponsClickListener(onCouponsClick: (Int, ImageView, ImageView, Int, Int, Coupons) -> Unit) {
        this.onCouponsClick = onCouponsClick
    }

    /**
     * Builds a centered claim window for one goods. onGetCouponsClick runs only when the claim
     * button is tapped, after the window is dismissed. Every !! lookup requires that id to exist
     * in dialog_center_get_coupons.
     */
    private fun showGetCouponsWindow(goods: MainDataBean.ShopList.GoodsList, coupons: Coupons, onGetCouponsClick: () -> Unit) {
        val dialog = DialogViews.showDialog(
            (mContext as Activity),
            Gravity.CENTER,
            R.style.styleCenter,
            R.layout.dialog_center_get_coupons,
        )

        // The claim window always shows the coupon's end image, whatever the value of is_get.
        dialog.findViewById<ImageView>(R.id.tvPrice)!!.let { tvPrice ->
            tvPrice.setImageResource(coupons.endImge)
        }
        dialog.findViewById<TextView>(R.id.tvCouponsName)!!.let { tvCouponsName ->
            tvCouponsName.text =
                SpannableUtil.changePartText(mContext, 3, R.color.gray999, 11f, "${goods.goods_name}  ${goods.model}",
                    "${goods.model}")
        }

        dialog.findViewById<ImageView>(R.id.ivShop)!!.loadImage(goods.photo)
        // Reads num1 and num2 when the window opens; after setNums(2, 5) it shows "本月可领 2/5".
        dialog.findViewById<TextView>(R.id.tvGetNums)!!.let { tv ->
            tv.text = "本月可领 $num1/$num2"
        }
        dialog.findViewById<TextView>(R.id.tvCouponsTime)!!.let { tv ->
            tv.text = "有效期：${goods.stime} - ${goods.etime}"
        }
        dialog.findViewById<TextView>(R.id.tvCancel)!!.setOnClickListener { _ ->
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.tvGetCoupons)!!.setOnClickListener { _ ->
            dialog.dismiss()
            onGetCouponsClick.invoke()
        }

        val sid = SpUtils.getInstance().getString("sid", "")
        var loginCity = SpUtils.getInstance().getString("loginCity", "")
        // A null login city becomes empty, so it matches a location city that is also empty in the
        // comparison below.
        if (loginCity == null) {
            loginCity = ""
        }
        // This stored category is compared with the cate_id this adapter was created with.
        val cate_id = SpUtils.getInstance().getInt("cate_id", 0)
        var city = SpUtils.getInstance().getString("locationCity", "")
        LogUtil.e("city--->$city")

        // The commission and selling-point lines are hidden if any of these holds: the goods has
        // b_type 0, no user id is stored, sid is empty or "0", the location city differs from the
        // login city, or the stored category differs from this adapter's. All checks must pass for
        // the lines to show.
        if (goods.b_type == 0 ||
            TextUtils.isEmpty(SpUtils.getInstance()
                .getString(Constants.USER_ID, "")) || TextUtils.isEmpty(sid) || sid == "0" || city != loginCity
            || cate_id != this@ShopListAdapter.cate_id) {
            dialog.findViewById<TextView>(R.id.tvCommissions)!!.visibility = View.GONE
            dialog.findViewById<TextView>(R.id.tvMaidians)!!.visibility = View.GONE
        } else {
            dialog.findViewById<TextView>(R.id.tvCommissions)!!.visibility = View.VISIBLE
            // Even when allowed, the selling-point link appears only if maidian is non-empty.
            // Tapping it opens MaidianDetailActivity with maidian under the key "maidian", which
            // requires mContext to be a BaseActivity.
            dialog.findViewById<TextView>(R.id.tvMaidians)!!.visibility = if (TextUtils.isEmpty(goods.maidian)) View.GONE else View.VISIBLE
            dialog.findViewById<TextView>(R.id.tvMaidians)!!.text = "卖点详情 >"
            dialog.findViewById<TextView>(R.id.tvMaidians)!!.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("maidian", goods.maidian)
                (mContext as BaseActivity<*, *>).toActivity(MaidianDetailActivity::class.java, bundle)
            }
            val userType = SpUtils.getInstance().getInt("user_type", 0)
            LogUtil.e("user_type:::$userType")
            // user_type 1 sees both the manager share b_money1 and the staff share b_money2; any
            // other type sees only b_money2.
            if (userType == 1) {

                // b_type 1 shows the amounts as percentages, and other non-zero types show them as
                // yuan. For example, b_money1 5 and b_money2 3 give "经理5% 业务员:3%" or "经理¥5
                // 业务员:¥3".
                if (goods.b_type == 1) {
                    dialog.findViewById<TextView>(R.id.tvCommissions)!!.text = "(仅经理可见)\n鼓励金: 经理${goods.b_money1}% 业务员:${goods.b_money2}%"
                } else {
                    dialog.findViewById<TextView>(R.id.tvCommissions)!!.text = "(仅经理可见)\n鼓励金: 经理¥${goods.b_money1} 业务员:¥${goods.b_money2}"
                }
            } else {

                if (goods.b_type == 1) {
                    dialog.findViewById<TextView>(R.id.tvCommissions)!!.text = "(仅业务员可见)\n鼓励金: ${goods.b_money2}%"
                } else {
                    dialog.findViewById<TextView>(R.id.tvCommissions)!!.text = "(仅业务员可见)\n鼓励金:¥${goods.b_money2}"
                }
            }
        }

    }

    /**
     * Returns the default display's size in pixels, read through WindowManager.
     */
    fun getScreenWidth(): Int {

        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        return display.width
    }

    fun getScreenHeight(): Int {

        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        return display.height
    }

    /**
     * 关闭dialog
     */
    fun closeShopDialog() {
        shopDialog?.let {
            // Dismisses and clears the reference only while the dialog is showing; otherwise
            // shopDialog is left as it is.
            if (it.isShowing) {
                it.dismiss()
                shopDialog = null
            }
        }

    }

    /**
     * Sets the monthly counts used by the next claim window; a window that is already open keeps
     * its text.
     */
    fun setNums(num1: Int, num2: Int) {
        this.num1 = num1
        this.num2 = num2
    }

    /**
     * Subtracted from the scroll offset in the scroll log only.
     */
    val x = 180
    var onAppBarScrollListener: (() -> Unit)? = null
    fun setAppBarScrollListener(onAppBarScrollListener: () -> Unit) {
        this.onAppBarScrollListener = onAppBarScrollListener
    }

    /**
     * When isGary is true, zero saturation makes the image grayscale and alpha fades it to 20%.
     * When false, the filter is removed and full opacity is restored.
     */
    fun setImagType(imageView: ImageView, isGary: Boolean) {
        var colorMatrix = ColorMatrix()
        colorMatrix.setSaturation(0f);
        var filter = ColorMatrixColorFilter(colorMatrix);
        imageView.colorFilter = if (isGary) filter else null
        imageView.alpha = if (isGary) .2f else 1f
    }
}
