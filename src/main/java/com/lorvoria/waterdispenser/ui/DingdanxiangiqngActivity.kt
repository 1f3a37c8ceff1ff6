/*
 * Shows the detail screen for one order. initData reads the order id from the launching intent and
 * asks OrderDetailPresenter for the order. The public getOrderDetail and cancelOrderSuccess
 * methods take the results. getOrderDetail either sends orders in refund states on to
 * RefundListDetailActivity and closes, or fills the views. After filling them, setOrderStatus and
 * a later when block decide which buttons appear and what they do. The refund button starts
 * RefundActivity with request code 100, and onActivityResult turns a matching result into a jump
 * to the refund list detail.
 */
package com.lorvoria.waterdispenser.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.OrderDetailBean
import com.lorvoria.waterdispenser.presenter.OrderDetailPresenter
import com.lorvoria.waterdispenser.ui.order.RefundActivity
import com.lorvoria.waterdispenser.ui.order.RefundListDetailActivity
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.view.DialogViews
import kotlinx.android.synthetic.main.activity_dingdanxiangiqng.*
import kotlinx.android.synthetic.main.dialog_bottom_tel.*
import kotlinx.android.synthetic.main.tishi_quxiaotanchukuang.*

class DingdanxiangiqngActivity : BaseActivity<DingdanxiangiqngActivity, OrderDetailPresenter>() {

    // Set from the "orderId" extra in initData and left at 0 if the extra is absent. The pay,
    // cancel, confirm and logistics actions and the refund redirect all use this value, not the id
    // inside the loaded data.
    var orderId: Int = 0

    override fun initPresenter(): OrderDetailPresenter {
        return OrderDetailPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.activity_dingdanxiangiqng
    }



    override fun setIsDefault(): Boolean {
        return false
    }

    override fun initView() {
        super.initView()
        ToolUtils.fullScreen(this)

    }

    override fun initData() {
        super.initData()
        // A missing extra gives 0, which is still passed to the presenter.
        orderId = intent.getIntExtra("orderId", 0)
        mPresenter?.getOrderDetail(orderId)
    }

    // Maps the numeric status onto labels, section visibility and some click listeners: 0 pending
    // payment, 1 awaiting shipment, 2 awaiting receipt, 3 completed, 4 cancelled. Any other value
    // leaves the layout as inflated.
    private fun setOrderStatus(orderStatus: Int) {
        if (orderStatus == 0) {
            zhuangtai_ImageView.setBackgroundResource(R.mipmap.baiseqian)//状态图片
            shangpin_Zhuangtai.text = "待付款"//订单状态
            shangpin_zhangtaimiaosu.text = "请您及时去支付订单，超时交易则会关闭"//订单状态描述
            Huise_TextView.text = "取消订单"
            Lanse_TextView.text = "立即支付"
            // Only status 0 gets a cancel action here. The pay action on the other button is
            // attached later in getOrderDetail.
            Huise_TextView.setOnClickListener {
                cancelOrder()
            }
        }else  if (1 == orderStatus) {
            shangpin_Zhuangtai.text = "待发货"//订单状态
            shangpin_zhangtaimiaosu.text = "您的订单 商家正在发货中 请您耐心等待"//订单状态描述
            Wuliu_LinearLayout.visibility = View.VISIBLE
            Wuliu_TextView.text = "暂无物流信息"
            tvRefund.visibility = View.VISIBLE
            Anniu_LinearLayout.visibility = View.GONE//按钮
            Gouwudingdan_zhifufangshiLinearLayout.visibility = View.VISIBLE//支付方式
        }else if (2 == orderStatus) {
            shangpin_Zhuangtai.text = "待收货"//订单状态
            shangpin_zhangtaimiaosu.text = "您的订单 商家已发货 请您及时收货"//订单状态描述
            Wuliu_LinearLayout.visibility = View.VISIBLE
            Wuliu_TextView.text = "商家已发货"
            tvRefund.visibility = View.VISIBLE
            Gouwudingdan_zhifufangshiLinearLayout.visibility = View.VISIBLE//支付方式
            Huise_TextView.visibility = View.GONE
            Lanse_TextView.text = "确认收货"
            // For status 2 this listener is replaced by the one set in getOrderDetail's when
            // block, because that runs after setOrderStatus and the last setOnClickListener on a
            // view wins.
            Wuliu_LinearLayout.setOnClickListener {
                startActivity(
                    Intent(
                        this,
                        WuliuxiangiqngActivity::class.java
                    ).putExtra("wuliuid", "")
                )
            }
            Lanse_TextView.setOnClickListener {
                // confirmOrder runs only from the dialog's confirm callback, never directly on the
                // click.
                showOrderWindow("是否确认订单"){
                    mPresenter?.confirmOrder(orderId)
                }
            }
        } else if (3 == orderStatus) {
            shangpin_Zhuangtai.text = "已完成"//订单状态
            shangpin_zhangtaimiaosu.text = "感谢您对平台的信任，期待您的再次选择"//订单状态描述
            shangpin_beizhu.visibility = View.VISIBLE
            Wuliu_LinearLayout.visibility = View.VISIBLE
            Wuliu_TextView.text = "已经签收"
            Gouwudingdan_zhifufangshiLinearLayout.visibility = View.VISIBLE//支付方式
            Anniu_LinearLayout.visibility = View.GONE
            tvRefund.visibility = View.VISIBLE
        }else if (4 == orderStatus) {
            shangpin_Zhuangtai.text = "已取消"//订单状态
            shangpin_zhangtaimiaosu.text = "订单已取消，交易已关闭"//订单状态描述
            Anniu_LinearLayout.visibility = View.GONE
        }
    }

    fun getOrderDetail(data: OrderDetailBean.Data) {

        // Statuses 5, 6 and 7 are not drawn here. The status and id go to
        // RefundListDetailActivity, the transition animation is suppressed with (0, 0), and this
        // screen finishes; the return skips the view filling below.
        if (data.order_details.order_status==5||data.order_details.order_status==6||data.order_details.order_status==7){
            val bundle = Bundle()
            bundle.putInt("orderStatus",data.order_details.order_status)
            bundle.putInt("orderId",data.order_details.order_id)
            toActivity(RefundListDetailActivity::class.java,bundle)
            overridePendingTransition(0,0)
            finish()
            return
        }
        // The content and bottom bar appear only for statuses that stay on this screen.
        scrollView.visibility = View.VISIBLE
        itemBottom.visibility = View.VISIBLE
        setOrderStatus(data.order_details.order_status)
        //地址信息
        val addrData = data.order_details.addr_data
        Address_name.text = addrData.name
        Address_tep.text = addrData.mobile
        tvPhone.text = addrData.mobile
        // The address is plain concatenation with no separators, for example prov "A", city "B",
        // area "C", addr "D" shows "ABCD".
        Address_details.text = addrData.prov + addrData.city + addrData.area + addrData.addr

        Glide.with(this).load(data.order_details.photo).into(ivShop)
        Glide.with(this).load(data.order_details.shop_logo).into(ivLogo)
        tvShopName.text = data.order_details.goods_name
        tvShopNames.text = data.order_details.shop_name
        tvGuige.text = "规格："+data.order_details.key_name
        tvPrice.text = "¥"+data.order_details.goods_price
        shangpin_beizhuTextView.text = "无备注信息"
        // A null remark shows as empty text instead of the word null.
        shangpin_beizhu.text = if (data.order_details.content==null) "" else data.order_details.content
        Shangpin_pricecount.text = "¥" + data.order_details.goods_price //商品单价
        // A null d_price falls back to "0", so the line reads "-¥0".
        Shangpin_butiejin.text = "-¥" + if (data.order_details.d_price==null)"0" else data.order_details.d_price
        Shangpin_countprice.text = "¥" + data.order_details.need_pay
        tvOrderNo.text = data.order_details.order_sn
        tvOrderTime.text = data.order_details.create_time
        Shangpin_prices.text = "+¥" + data.order_details.yunfei
        // pay_type 1 labels the payment as WeChat; any other value, including 0, labels it as
        // Alipay.
        tvPayType.text = "${if (data.order_details.pay_type == 1) "微信" else "支付宝"}支付"

        tvRefund.setOnClickListener {
            // status 1 blocks a refund with a toast. Any other value sends the whole order_details
            // as a Serializable to RefundActivity with request code 100, which onActivityResult
            // checks.
            if (data.order_details.status == 1){
                ToastUtil.showToast("已过追溯时效")
            } else{
                val bundle = Bundle()
                bundle.putSerializable("data", data.order_details)
                toActivityResult(RefundActivity::class.java,100,bundle)
            }


        }

        Wuliu_shijianTextView.text = data.order_details.create_time
        // Runs after setOrderStatus, so these listeners override earlier ones on the same views.
        // Status 0 opens checkout with the id and need_pay; statuses 2 and 3 open logistics with
        // the id and product photo.
        when (data.order_details.order_status) {
            0 -> {
                Lanse_TextView.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("orderId", orderId)
                    bundle.putString("price", data.order_details.need_pay)
                    toActivity(ShouyintaiActivity::class.java,bundle)
                }
            }
            2,3 -> {
                Wuliu_LinearLayout.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("orderId", orderId)
                    bundle.putString("shopImg", data.order_details.photo)
                    toActivity(WuliuxiangiqngActivity::class.java,bundle)
                }
            }
        }

        Shangpin_lianxiLinearLayout.setOnClickListener {
            showTelWindow(data.order_details.shop_tel)
        }

    }

    // An empty number shows a toast and no dialog. Otherwise the dialog shows the number, and
    // tapping it dials through ToolUtils before dismissing.
    private fun showTelWindow(tel: String) {
        if (TextUtils.isEmpty(tel)) {
            ToastUtil.showToast("暂无客服")
            return
        }
        val dialog = DialogViews.showDialog(this,layoutId = R.layout.dialog_bottom_tel)
        dialog.tvTelCancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.tvKefuNum.text = tel
        dialog.itemTel.setOnClickListener {
            ToolUtils.callMobile(this@DingdanxiangiqngActivity,tel)
            dialog.dismiss()
        }
    }

    private fun cancelOrder() {
        // The close and confirm views are looked up by id and used null-safely, so a layout
        // without them just gets no listener.
        val dialog = DialogViews.showDialog(this,layoutId = R.layout.tishi_quxiaotanchukuang)
        val btnYes = dialog.findViewById<TextView>(R.id.Queren_TextView)
        val ivClose = dialog.findViewById<ImageView>(R.id.img_cha)
        ivClose?.setOnClickListener {
            dialog.dismiss()
        }
        val radioList = listOf<RadioButton>(dialog.rb1,dialog.rb2,dialog.rb3,
                dialog.rb4,dialog.rb5)

        btnYes?.setOnClickListener {
            var strContent = ""
            // There is no break, so if several buttons are checked the last one in list order
            // wins. If none is checked, an empty reason string is sent.
            for (btn in radioList) {
                if (btn.isChecked) {
                    strContent = btn.text.toString()
                }
            }
            mPresenter?.cancelOrder(orderId,strContent)
            dialog.dismiss()
        }

    }

    // Passes the message and the confirm callback straight to DialogViews.showNomalDialog.
    internal fun showOrderWindow(info: String, mItemClickListener: (() -> Unit)?) {
        DialogViews.showNomalDialog(this, content = info, mItemClickListener = mItemClickListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.e("requestcode::"+requestCode+" *** resulecode::"+resultCode)
        //第一页启动第二页返回参数：100，第二页传回参数：100
        if (requestCode == 100 && resultCode == 100){
            val bundle = Bundle()
            bundle.putInt("orderId",orderId)
            val intent = Intent(this,RefundListDetailActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
            finish()
        }
    }

    // Closes the screen after a successful cancel without reloading anything.
    fun cancelOrderSuccess() {
        finish()
    }
}
