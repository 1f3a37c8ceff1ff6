/*
 * Shows one coupon order's details and offers actions that depend on its status. The order id
 * comes from the launching intent, the presenter is asked for the detail, and getCouponOrderDetail
 * fills the views and wires the buttons from the returned data. Status 0 offers paying through
 * CommitOrderActivity or deleting after a confirm dialog, status 1 offers a refund request, and
 * any other status hides the action row. A refund started here returns through onActivityResult
 * with request code 100, which reloads the detail so the screen shows the new status.
 */
package com.lorvoria.waterdispenser.ui.order

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.OrderQuanAdapter
import com.lorvoria.waterdispenser.bean.CouponOrderDetailBean
import com.lorvoria.waterdispenser.presenter.CouponOrderDetailPresenter
import com.lorvoria.waterdispenser.ui.shop.CommitOrderActivity
import com.lorvoria.waterdispenser.util.loadImage
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.view.DialogViews

class CouponOrderDetailActivity : BaseActivity<CouponOrderDetailActivity, CouponOrderDetailPresenter>() {

    /**
     * Id of the order to show; it stays 0 when the intent has no "orderId" extra, and that 0 is
     * then sent to the presenter and used for deletion.
     */
    var orderId = 0

    override fun initPresenter(): CouponOrderDetailPresenter {
        return CouponOrderDetailPresenter()
    }

    override fun initView() {
        super.initView()
        getBaseHead().setTitle("订单详情")
        orderId = intent.getIntExtra("orderId", 0)
        // The customer-service button opens WebviewActivity with a fixed url and title passed in
        // the bundle.
        findViewById<TextView>(R.id.tvKefu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var bundle = Bundle()
                bundle.putString("url", "https://tb.53kf.com/code/app/YOUR_53KF_APP_ID/1")
                bundle.putString("title", "清泉客服")
                toActivity(WebviewActivity::class.java, bundle)
            }

        })
    }

    override fun initData() {
        super.initData()
        // Requests the detail for orderId, so the field must already hold the value initView read
        // from the intent.
        mPresenter?.getCouponOrderDetail(orderId)
    }

    /**
     * Fills every view from order_details and sets up the status-dependent buttons; it runs again
     * after a refund, so each call rewrites the same views and replaces their listeners.
     */
    fun getCouponOrderDetail(data: CouponOrderDetailBean.Data) {
        Glide.with(this).load(data.order_details.photo).into(findViewById<ImageView>(R.id.ivImg))
        findViewById<TextView>(R.id.tvName).setText(data.order_details.goods_name)
        findViewById<TextView>(R.id.tvTime).setText("下单时间：" + data.order_details.create_time)
        // Shows the count and the amount together, e.g. num 3 and need_pay "29.90" give "3张 |
        // ¥29.90".
        findViewById<TextView>(R.id.tvPrice).setText(data.order_details.num.toString() + "张 | ¥" + data.order_details.need_pay)
        findViewById<TextView>(R.id.tvOrderNum).setText(data.order_details.order_sn)
        findViewById<TextView>(R.id.tvPhone).setText(data.order_details.mobile)
        findViewById<TextView>(R.id.tvOrderTime).setText(data.order_details.create_time)

        findViewById<TextView>(R.id.tvNum).setText(data.order_details.num.toString())
        findViewById<TextView>(R.id.tvStoreName).setText(data.order_details.shop_name)
        findViewById<TextView>(R.id.tvStoreAddress).setText(data.order_details.shop_addr)
        findViewById<TextView>(R.id.tvInfo).setText(data.order_details.buy_desc)

        findViewById<ImageView>(R.id.ivIcon).loadImage(data.order_details.shop_logo)
        findViewById<TextView>(R.id.tvOrderPrice).setText("¥" + data.order_details.need_pay)
        // The codes arrive as one comma-separated string, so "A1,B2" becomes two entries passed to
        // OrderQuanAdapter along with the order status; an empty string hides the whole code
        // section instead.
        if (!TextUtils.isEmpty(data.order_details.code)) {
            findViewById<RecyclerView>(R.id.listQuan).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.listQuan).setAdapter(OrderQuanAdapter(this, data.order_details.code.split(","), data.order_details.order_status))

        } else {
            findViewById<LinearLayout>(R.id.itemQuan).visibility = View.GONE
        }
        when (data.order_details.order_status) {
            0 -> {
                findViewById<TextView>(R.id.tvDetail).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCommit).visibility = View.VISIBLE
                // Passes the order's goods, time window, prices, mobile, count and id to
                // CommitOrderActivity in a bundle.
                findViewById<TextView>(R.id.tvCommit).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        var bundle = Bundle()
                        bundle.putString("shopImg", data.order_details.photo)
                        bundle.putString("shopName", data.order_details.goods_name)
                        bundle.putString("stime", data.order_details.stime)
                        bundle.putString("etime", data.order_details.etime)
                        bundle.putString("price", data.order_details.goods_price)
                        bundle.putInt("goodsId", data.order_details.goods_id)
                        bundle.putString("dprice", data.order_details.d_price)
                        bundle.putString("mobile", data.order_details.mobile)
                        bundle.putInt("num", data.order_details.num)
                        bundle.putInt("orderId", data.order_details.order_id)
                        toActivity(CommitOrderActivity::class.java, bundle)
                    }

                })
                findViewById<TextView>(R.id.tvDetail).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Deletion runs only after the user confirms, and it uses the orderId
                        // field rather than the id carried in the data.
                        showOrderWindow("是否删除订单") {
                            mPresenter?.deleteCouponsOrder(orderId)
                        }
                    }
                })
            }
            1 -> {
                //退款
                findViewById<TextView>(R.id.tvCommit).visibility = View.GONE
                findViewById<TextView>(R.id.tvDetail).setText("申请退款")

                findViewById<TextView>(R.id.tvDetail).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        var bundle = Bundle()
                        bundle.putInt("type", 1)
                        bundle.putSerializable("data", data.order_details)
                        // onActivityResult checks request code 100 to decide whether to reload the
                        // detail; the whole order_details object goes along as a Serializable.
                        toActivityResult(ApplyRefundActivity::class.java, 100, bundle)
                    }
                })
            }
            else -> {
                // no order actions: the contact item takes the whole row
                findViewById<LinearLayout>(R.id.itemOrder).visibility = View.GONE
                // The cast assumes itemContact's parent is a LinearLayout; weight 1 lets it fill
                // the space freed by hiding itemOrder.
                var params = findViewById<FrameLayout>(R.id.itemContact).layoutParams as LinearLayout.LayoutParams
                params.weight = 1f
                findViewById<FrameLayout>(R.id.itemContact).layoutParams = params
            }

        }
        findViewById<TextView>(R.id.tvCall).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Uses the shop_tel from the data this listener was set with, which is the latest
                // load.
                showTelWindow(data.order_details.shop_tel)
            }

        })
    }

    /**
     * An empty number stops at a toast. Otherwise a bottom dialog shows the number, where tapping
     * it dials through ToolUtils and closes the dialog, and cancel only closes it.
     */
    private fun showTelWindow(kfTel: String) {
        if (TextUtils.isEmpty(kfTel)) {
            ToastUtil.showToast("暂无客服")
            return
        }
        var showDialog = DialogViews.showDialog(this, layoutId = R.layout.dialog_bottom_tel)
        showDialog.findViewById<TextView>(R.id.tvTelCancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showDialog.dismiss()
            }
        })
        showDialog.findViewById<TextView>(R.id.tvKefuNum).setText(kfTel)
        showDialog.findViewById<FrameLayout>(R.id.itemTel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ToolUtils.callMobile(this@CouponOrderDetailActivity, kfTel)
                showDialog.dismiss()
            }

        })
    }

    /**
     * Shows the text in DialogViews' normal dialog and hands that dialog the callback to run when
     * the user acts on it.
     */
    fun showOrderWindow(info: String, mItemClickListener: () -> Unit) {
        DialogViews.showNomalDialog(this, content = info, mItemClickListener = mItemClickListener)
    }

    /**
     * Closes the screen once deletion succeeds, because there is no order left to show.
     */
    fun deleteOrderSuccess() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result for request code 100 reloads the detail whatever resultCode is, so a
        // cancelled refund also triggers a fetch.
        if (requestCode == 100) {
            mPresenter?.getCouponOrderDetail(orderId)

        }
    }

    /**
     * This layout must contain every view id looked up above.
     */
    override fun getLayout(): Int {
        return R.layout.activity_couponorder_detail
    }
}
