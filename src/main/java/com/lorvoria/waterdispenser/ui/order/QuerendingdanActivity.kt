/*
 * Confirms an order for one product and hands it to the cashier screen. initData reads the product
 * bean and string extras from the launching intent, fills the product and address views, and wires
 * the quantity buttons to setPrice. setPrice recomputes the total and stores it in payPrice, and
 * may also set couponId. The commit button reads payPrice, addressId, couponId, orderId and num,
 * so setPrice must have run first. onActivityResult updates addressId from the address picker and
 * orderId from the cashier.
 */
package com.lorvoria.waterdispenser.ui.order

import android.annotation.SuppressLint
import android.animation.FloatEvaluator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorvoria.waterdispenser.Gonggongcanshu.MyEditText
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.AddressListBean
import com.lorvoria.waterdispenser.bean.ShapDetailBean
import com.lorvoria.waterdispenser.ui.ShouyintaiActivity
import com.lorvoria.waterdispenser.ui.me.SelectAddressActivity
import com.lorvoria.waterdispenser.util.loadCircularImage
import com.lorvoria.waterdispenser.util.loadImage
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.view.DialogViews
import com.jallerex.yunlibrary.view.XImageView
import java.math.BigDecimal
import java.text.DecimalFormat

@Suppress(
    "UNCHECKED_CAST", "UNCHECKED_CAST",
    "DEPRECATION"
)
/**
 * The screen needs no presenter logic, so a plain BasePresenter is returned.
 */
class QuerendingdanActivity : BaseActivity<QuerendingdanActivity, BasePresenter<QuerendingdanActivity>>() {
    override fun initPresenter(): BasePresenter<QuerendingdanActivity> {
        return BasePresenter()
    }

    override fun getLayout(): Int {
        return R.layout.activity_querendingdan
    }

    /**
     * A value of -1 means no coupon was chosen, and coupon_id is then left out of the commit
     * bundle.
     */
    var couponId = -1
    /**
     * A value of -1 means no delivery address is known; commit is refused until an address sets
     * it.
     */
    var addressId = -1
    /**
     * Stays 0 until the cashier screen returns an orderId, which later commits send back to it.
     */
    var orderId = 0
    /**
     * Order quantity, shown in tvNum; it starts at 1 and the minus button can lower it to 1.
     */
    var num = 1
    override fun initView() {
        super.initView()
        baseHead.setTitle("订单确认")
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        super.initData()
        val isSelect = true
        val views = arrayOf<View>(
            findViewById<ImageView>(R.id.ivArrow),
            findViewById<TextView>(R.id.tvAddAddress)
        )

        // Both the arrow and the add-address text open the address picker in select mode with
        // request code 100, which onActivityResult handles.
        views.forEach { view ->
            view.setOnClickListener {
                val bundle = Bundle().apply {
                    putBoolean("isSelect", isSelect)
                }
                toActivityResult(SelectAddressActivity::class.java, 100, bundle)
            }
        }
        // With no "data" extra the bean is null, the product block is skipped and addressId keeps
        // -1.
        val data = intent.getSerializableExtra("data") as ShapDetailBean.Data?
        var guige = intent.getStringExtra("guige") ?: ""
        var price = intent.getStringExtra("price") ?: ""
        // The shopImg extra is held in shopPrice, and this variable is reused for the unit price
        // later on.
        var shopPrice = intent.getStringExtra("shopImg") ?: ""
        var keyid = intent.getStringExtra("keyid") ?: ""
        var yunfei = intent.getStringExtra("yunfei") ?: ""
        var yPrice = intent.getStringExtra("yPrice") ?: ""
        val couponPosition = intent.getIntExtra("couponPosition", -1)

        if (data != null) {
            data.goods_details?.let {
                // An empty image extra falls back to the shop logo; the result is also the logo
                // passed to the subsidy dialog.
                val shopImg = if (shopPrice.isNullOrEmpty()) it.shop_logo else shopPrice
                findViewById<XImageView>(R.id.ivShopImg).loadImage(shopImg)
                findViewById<TextView>(R.id.tvShopName).text = it.shop_name
                findViewById<TextView>(R.id.tvGuige).text = guige
                findViewById<TextView>(R.id.tvFreight).text = yunfei
                findViewById<TextView>(R.id.Shangpin_prices).text = "+¥" + yPrice
                // A unit price passed in the intent wins over the bean's price.
                shopPrice = if (price.isNullOrEmpty()) it.price else price
                findViewById<TextView>(R.id.tvShopPrice).text = "¥" + shopPrice
                findViewById<TextView>(R.id.Shangpin_pricecount).text = "¥" + shopPrice
                val isUse = intent.getBooleanExtra("isUse", false)
                // Computes the first total for the starting quantity of 1.
                setPrice( couponPosition, data, isUse, shopPrice, yPrice, shopImg, num)
                // The decrement stops at one, so no order is sent for zero items.
                findViewById<TextView>(R.id.tvJian).setOnClickListener {
                    if (num > 1) {
                        num--
                        setPrice( couponPosition, data, isUse, shopPrice, yPrice, shopImg, num)
                    }
                }
                findViewById<TextView>(R.id.tvAdd).setOnClickListener {
                    num++
                    setPrice(couponPosition,  data, isUse, shopPrice, yPrice, shopImg, num)
                }
            }
        }
        val address = data?.addr
        // The address is used only when addr_id is present and non-zero; otherwise the add-address
        // prompt shows and addressId stays -1.
        if (address?.addr_id != null && address.addr_id != 0) {
            findViewById<TextView>(R.id.tvAddAddress).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.itemUserInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvName).text = address.name
            findViewById<TextView>(R.id.tvPhone).text = address.mobile
            findViewById<TextView>(R.id.tvAddress).text =
                address.prov + address.city + address.area + address.addr
            addressId = address.addr_id!!
        } else {
            findViewById<TextView>(R.id.tvAddAddress).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.itemUserInfo).visibility = View.GONE
        }
        // The bundle takes the total from the last setPrice call, so the paid amount always
        // matches the quantity on screen.
        findViewById<TextView>(R.id.tvCommit).setOnClickListener {
            if (addressId == -1) {
                ToastUtil.showToast("请选择收货地址")
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putInt("addr_id",  addressId)
            val goodsId = data?.goods_details?.goods_id ?: 0
            bundle.putInt("goods_id", goodsId)
            bundle.putString("item_id", keyid)
            bundle.putString("key_name", guige)
            bundle.putString("price", payPrice)
            if (couponId!=-1)
            bundle.putInt("coupon_id", couponId)
            bundle.putInt("orderId", orderId)
            bundle.putInt("num", num)
            val beizhu = findViewById<MyEditText>(R.id.shangpin_beizhu)
            bundle.putString("content", beizhu.text.toString())
            toActivityResult(ShouyintaiActivity::class.java, 200, bundle)
        }
    }

     /**
      * The total is unit price × quantity + yPrice, minus d_price when hasButie is set. For
      * example, "12.50" × 2 = 25.00, plus "3" gives 28.00, and minus a d_price of "5" gives 23.00.
      * BigDecimal keeps the two decimal places. The parameter num shadows the field, and both
      * branches compute the same total.
      */
     fun setPrice(
        couponPosition: Int,
        data: ShapDetailBean.Data,
        hasButie: Boolean,
        shopPrice: String,
        yPrice: String,
        logo: String,
        num: Int
    ) {
        var shopPrice = shopPrice
        findViewById<TextView>(R.id.tvNum).text = num.toString()
        // When a coupon position was passed, it indexes coupon_list. That coupon's id becomes
        // couponId, and tapping the subsidy row opens its detail dialog.
        if (couponPosition != -1) {
            data?.coupon_list?.let {
                val couponInfo = it[couponPosition]
                couponId = couponInfo.coupon_id
                val d_price = data.goods_details.d_price
                findViewById<TextView>(R.id.tvButie).text = "-¥" + if (hasButie) d_price else "0"
                shopPrice = BigDecimal(shopPrice).multiply(BigDecimal(num.toString())).toString()
                // An empty or non-numeric yPrice makes BigDecimal throw. The exception is caught
                // and logged, and the total stays quantity × price.
                try {
                    shopPrice = BigDecimal(shopPrice).add(BigDecimal(yPrice)).toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (hasButie) shopPrice =
                    BigDecimal(shopPrice).subtract(BigDecimal(d_price)).toString() // 扣除补贴
                findViewById<TextView>(R.id.tvTotalAmount).text = "¥" + shopPrice
                findViewById<TextView>(R.id.tvPayPrice).text = shopPrice
                findViewById<LinearLayout>(R.id.butiexuanzhe_LinearLayout)
                    .setOnClickListener {
                        showSubsidyCapsuleWindow(couponInfo, data.goods_details.d_price, logo)
                    }
            }
        } else {
            // With no coupon, couponId is not touched and the subsidy row gets no click handler.
            findViewById<TextView>(R.id.tvButie).text = "-¥" + if (hasButie) data.goods_details.d_price else "0"
            shopPrice = BigDecimal(shopPrice).multiply(BigDecimal(num.toString())).toString()
            try {
                shopPrice = BigDecimal(shopPrice).add(BigDecimal(yPrice)).toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (hasButie) shopPrice =
                BigDecimal(shopPrice).subtract(BigDecimal(data.goods_details.d_price)).toString() // 扣除补贴
            findViewById<TextView>(R.id.tvTotalAmount).text = "¥" + shopPrice
            findViewById<TextView>(R.id.tvPayPrice).text = shopPrice
        }
        // Kept for the commit handler, which forwards it as "price".
        payPrice = shopPrice
    }

    var payPrice=""
    /**
     * Animates target's text from start to end over duration milliseconds. Each frame is formatted
     * with at least two and at most three decimals, so 5 shows as "5.00" and 3.14159 as "3.142".
     */
    fun autoIncrement(target: TextView, start: Float, end: Float, duration: Long) {
        //属性动画
        val animator = ValueAnimator.ofFloat(start, end)
        animator.addUpdateListener { animation: ValueAnimator ->
            val fraction = animation.animatedFraction
            val currentValue = FloatEvaluator().evaluate(fraction, start, end)
            target.text = DecimalFormat("####0.00#").format(currentValue)
        }
        animator.duration = duration
        animator.start()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The address picker answers with result code 100. It sends the chosen address as
        // serializable "data" inside the "address" bundle, and that address's id replaces
        // addressId.
        if (requestCode == 100 && resultCode == 100) {
            findViewById<TextView>(R.id.tvAddAddress).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.itemUserInfo).visibility = View.VISIBLE
            val bundle = data?.getBundleExtra("address")
            (bundle?.getSerializable("data") as AddressListBean.AddressList?)?.let { address ->
                findViewById<TextView>(R.id.tvAddAddress).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.itemUserInfo).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvName).text = address.name
                findViewById<TextView>(R.id.tvPhone).text = address.mobile
                findViewById<TextView>(R.id.tvAddress).text =
                    address.prov + address.city + address.area + address.addr
                addressId = address.addr_id
            }
        }
        // The cashier answers request 200 with result code 100 and the created orderId. A missing
        // extra or a null intent resets orderId to 0.
        if (requestCode == 200 && resultCode == 100) { //订单
            orderId = data?.getIntExtra("orderId", 0) ?: 0
        }
    }

    /**
     * Shows the coupon's subsidy amount, validity period, source nickname and the shop logo in a
     * bottom dialog. The avatar is hidden when the coupon has no face image, and the close icon
     * dismisses the dialog.
     */
    fun showSubsidyCapsuleWindow(couponInfo: ShapDetailBean.Data.CouponList, d_price: String, shopLogo: String) {
        val dialog = DialogViews.showDialog(this, layoutId = R.layout.dialog_bottom_subsidy_capsule)
        dialog.findViewById<TextView>(R.id.tvMoney)?.text = "¥"+d_price
        dialog.findViewById<TextView>(R.id.time)?.text =
            "有效期：" + couponInfo.stime + " - " + couponInfo.etime
        dialog.findViewById<ImageView>(R.id.logo)?.loadImage(shopLogo)
        dialog.findViewById<ImageView>(R.id.zhuangbitouxiang)?.loadCircularImage(couponInfo.face)
        dialog.findViewById<TextView>(R.id.zhuangbibiaoti)?.text = "来源：" + couponInfo.nickname
        dialog.findViewById<ImageView>(R.id.zhuangbitouxiang)?.visibility = if (couponInfo.face.isNullOrEmpty()) View.GONE else View.VISIBLE
        val close = dialog.findViewById<ImageView>(R.id.ivClose)
        close?.setOnClickListener {
            dialog.dismiss()
        }
    }

}
