/*
 * Form for submitting a refund request on one order item. initView sets up the image grid, the
 * description counter, the reason picker and the product card from the "data" extra, which also
 * supplies orderId. The "type" extra, defaulting to 1, shapes the form: 2 hides the reason row and
 * shows a quantity field instead. On confirm, the listener set in initData gathers quantity,
 * reason, description and the picked images and passes them with type and orderId to
 * RefundDetailPresenter.refund.
 */
package com.lorvoria.waterdispenser.ui.order

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.RefundAdapter
import com.lorvoria.waterdispenser.bean.OrderDetailBean
import com.lorvoria.waterdispenser.presenter.RefundDetailPresenter
import com.jallerex.yunlibrary.adapter.Img_Add_Adapter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.manager.TextWatcherController
import com.jallerex.yunlibrary.view.DialogViews
import kotlinx.android.synthetic.main.activity_refund_detail.*
import kotlinx.android.synthetic.main.dialog_bottom_select_refund.*
import java.util.Arrays

class RefundDetailActivity : BaseActivity<RefundDetailActivity, RefundDetailPresenter>() {

    /**
     * Set from the intent in initView and sent unchanged with the request.
     */
    var type = 1//默认为1，为2时显示数量输入
    var imgAddAdapter: Img_Add_Adapter? = null

    override fun initPresenter(): RefundDetailPresenter {
        return RefundDetailPresenter()
    }

    override fun initView() {
        super.initView()
        headLayout.setTitle("退款售后")
        // Three images per row; nested scrolling is turned off so the grid does not take part in
        // nested scrolling with its parent.
        listImg.layoutManager = GridLayoutManager(this, 3)
        listImg.isNestedScrollingEnabled = false
        imgAddAdapter = Img_Add_Adapter(this, 9)
        listImg.adapter = imgAddAdapter
        //限制输入的长度
        edContent.addTextChangedListener(
            TextWatcherController(
                edContent,
                200,
                tvContentSize
            )
        )
        //选择退款原因
        tvSelect.setOnClickListener {
            showRefundWindow()
        }

        type = intent.getIntExtra("type", 1)
        if (type == 2) {
            itemSelectRefund.visibility = View.GONE
            itemNum.visibility = View.VISIBLE
            tvState.text = "已收到货"
        }
        val orderDetails =
            intent.getSerializableExtra("data") as OrderDetailBean.Data.OrderDetails?
        orderDetails?.let {
            Glide.with(this).load(it.photo).into(ivShop)
            tvShopName.text = it.goods_name
            tvGuige.text = "规格：${it.key_name}"
            tvPrice.text = "¥${it.goods_price}"
            tvRefundPrice.text = "¥${it.goods_price}"
            // Only taken when the item was sent; otherwise orderId stays 0.
            orderId = it.order_id
        }
    }

    /**
     * Read by the confirm listener at tap time, so it carries whatever initView stored.
     */
    var orderId = 0

    override fun initData() {
        super.initData()
        tvConfirmRefund.setOnClickListener {
            // If the adapter or its image list is null the tap does nothing; a list with no images
            // still submits.
            imgAddAdapter?.imageList?.let {
                // Every field is read at tap time, so for type 1 the hidden quantity field still
                // sends its current text.
                val number = edNum.text.toString()
                val refundType = tvSelect.text.toString()
                val content = edContent.text.toString()
                mPresenter?.refund(type, number, refundType, content, it, orderId)
            }
        }
    }

    /**
     * Builds a new dialog on every tap, so the picker starts fresh each time it opens.
     */
    private fun showRefundWindow() {
        val dialog: AlertDialog =
            DialogViews.showDialog(
                this,
                layoutId = R.layout.dialog_bottom_select_refund
            )
        dialog.listRefund.layoutManager = LinearLayoutManager(this)
        val reasons = Arrays.asList(
            "不喜欢/不想要了",
            "未按约定时间送到",
            "快递/物流无跟踪记录",
            "货物破损或者没有标签",
            "空包裹"
        )
        val refundAdapter = RefundAdapter(this, reasons)
        dialog.listRefund.adapter = refundAdapter
        dialog.ivClose.setOnClickListener {
            dialog.dismiss()
        }
        dialog.tvConfirm.setOnClickListener {
            // The adapter's selected position indexes into the same list it was built from, so the
            // two must stay in the same order; position 4 gives the last reason.
            tvSelect.text = reasons[refundAdapter.mSelectPosition]
            dialog.dismiss()
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_refund_detail
    }
}
