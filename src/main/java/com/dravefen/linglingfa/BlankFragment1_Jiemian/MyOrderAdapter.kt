/*
 * Binds one order row per OrderListBean.OrderList into the qunabudingdan_buju layout and turns
 * each order's numeric order_status into a state label plus up to two action buttons. Every click,
 * on the whole row or on a button, is passed with the row's position to the single
 * OnAdapterClickListener kept in mAdapterClickListener, which callers install through
 * setOnAdapterClickListener. The listeners read that field when the click happens, not when the
 * row is bound, so the listener may be set before or after the list is shown. With none set,
 * clicks do nothing.
 */
package com.dravefen.linglingfa.BlankFragment1_Jiemian

import android.content.Context
import android.view.View
import android.widget.TextView

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.OrderListBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder

/**
 * 我的订单适配器
 */
class MyOrderAdapter(context: Context, list: List<OrderListBean.OrderList>) :
    BaseRecyclerAdapter<OrderListBean.OrderList>(context, list, R.layout.qunabudingdan_buju) {

    /**
     * BaseRecyclerAdapter calls this for each row. It first wires the row click, then fills the
     * shop and goods fields, then picks the button layout in one when branch on order_status. The
     * captured position is the one passed to this call, so callbacks report the index the row had
     * when it was last bound.
     */
    override fun convert(holder: RecyclerViewHolder, data: OrderListBean.OrderList, position: Int) {
        // tvOrderState 订单状态
        var tvOrderState = holder.getView(R.id.tvOrderState) as TextView?
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                //点击条目查看详情
                if(mAdapterClickListener !=null){
                    mAdapterClickListener!!.onDetailClick(position)
                }
            }
        })
        // The shop logo and product photo values go to the holder's image setter unchanged. The
        // rest are plain text, and need_pay is shown as given, with no number formatting in this
        // method.
        holder.setImageResource(R.id.ivStore,data.shop_logo)
        holder.setImageResource(R.id.ivGoods,data.photo)
        holder.setText(R.id.tvStoreName,data.shop_name)
        holder.setText(R.id.tvGoodsName,data.goods_name)
        holder.setText(R.id.tvSpecs,data.key_name)
        holder.setText(R.id.tvAmount,data.need_pay)
        // 两个功能按钮
        var tvBtnA = holder.getView(R.id.tvBtnA) as TextView? //取消订单
        var tvBtnB = holder.getView(R.id.tvBtnB) as TextView? //立即支付
        // The layout's label color, so statuses 0 to 3 do not keep a recycled row's font3 color.
        tvOrderState?.setTextColor(mContext.getResources().getColor(R.color.rede3))
        when(data.order_status) {
            // Only statuses 0 to 7 have branches, so any other value leaves the label text and both
            // buttons as this holder last showed them. Button A is shown or hidden per status, but
            // button B's visibility is never touched, so it keeps its layout default. Example:
            // status 0 routes A to onCancelClick(position) and B to onPayClick(position).
            0->{
                // 0待付款按钮： 取消订单，立即支付
                if (tvOrderState != null) {
                    tvOrderState.setText("待付款")
                }
                if (tvBtnA != null) {
                    tvBtnA.visibility = View.VISIBLE
                }
                if (tvBtnA != null) {
                    tvBtnA.setText("取消订单")
                }
                if (tvBtnB != null) {
                    tvBtnB.setText("立即支付")
                }

                // Each bind sets a fresh listener on every button it shows. This overwrites any
                // listener left from an earlier status when the holder is reused, so a button
                // reports the action that matches the text just set.
                tvBtnA?.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(p0: View?) {
                        mAdapterClickListener?.onCancelClick(position)
                    }

                })
                tvBtnB?.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(p0: View?) {
                        mAdapterClickListener?.onPayClick(position)
                    }
                })
            }
            // Status 1 hides A with GONE, so A gets no listener here; its old listener cannot fire
            // while A is gone. B reuses the same onDetailClick as a tap on the row.
            1->{
                //1待发货: 查看详情
                if (tvOrderState != null) {
                    tvOrderState.setText("待发货")
                }
                if (tvBtnA != null) {
                    tvBtnA.visibility = View.GONE
                }
                if (tvBtnB != null) {
                    tvBtnB.setText("查看详情")
                }
                tvBtnB?.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(p0: View?) {
                        mAdapterClickListener?.onDetailClick(position)
                    }
                })
            }
            // Status 2 example: A shows the logistics text and reports onLogisticsClick(position),
            // and B shows the confirm-receipt text and reports onConfirmOrderClick(position).
            2->{
                //2待收货: 查看物流 ， 确认收货
                if (tvOrderState != null) {
                    tvOrderState.setText("待收货")
                }
                if (tvBtnA != null) {
                    tvBtnA.visibility = View.VISIBLE
                }
                if (tvBtnA != null) {
                    tvBtnA.setText("查看物流")
                }
                if (tvBtnB != null) {
                    tvBtnB.setText("确认收货")
                }
                tvBtnA?.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(p0: View?) {
                        mAdapterClickListener?.onLogisticsClick(position)
                    }
                })
                tvBtnB?.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(p0: View?) {
                        mAdapterClickListener?.onConfirmOrderClick(position)
                    }
                })
            }
            // Statuses 3, 4, 6 and 7 share the same button pair: A deletes through onDeleleClick
            // and B opens details through onDetailClick. Only the label text differs, and 4, 6 and
            // 7 also recolor it.
            3->{
                //3已完成: 删除订单，查看详情
                if (tvOrderState != null) {
                    tvOrderState.setText("已完成")
                }
                if (tvBtnA != null) {
                    tvBtnA.visibility = View.VISIBLE
                }
                if (tvBtnA != null) {
                    tvBtnA.setText("删除订单")
                }
                if (tvBtnB != null) {
                    tvBtnB.setText("查看详情")
                }
                tvBtnB?.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(p0: View?) {
                        mAdapterClickListener?.onDetailClick(position)
                    }
                })
                tvBtnA?.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(p0: View?) {
                        mAdapterClickListener?.onDeleleClick(position)
                    }
                })
            }
            4->{
                //4已取消: 查看详情，删除订单
                if (tvOrderState != null) {
                    tvOrderState.setText("已取消")
                }
                if (tvOrderState != null) {
                    // Labels for statuses 4 to 7 are drawn in the library's font3 color, read
                    // through mContext's resources.
                    tvOrderState.setTextColor(mContext.getResources().getColor(com.jallerex.yunlibrary.R.color.font3))
                }
                if (tvBtnA != null) {
                    tvBtnA.visibility = View.VISIBLE
                }
                if (tvBtnA != null) {
                    tvBtnA.setText("删除订单")
                }
                if (tvBtnB != null) {
                    tvBtnB.setText("查看详情")
                }
                tvBtnB?.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(p0: View?) {
                        mAdapterClickListener?.onDetailClick(position)
                    }
                })
                tvBtnA?.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(p0: View?) {
                        mAdapterClickListener?.onDeleleClick(position)
                    }
                })
            }
            // Status 5 hides A and also clears its text, which leaves B as the only action, a
            // detail button.
            5->{
                //5退款申请中: 查看详情
                if (tvOrderState != null) {
                    tvOrderState.setText("退款申请中")
                }
                if (tvOrderState != null) {
                    tvOrderState.setTextColor(mContext.getResources().getColor(com.jallerex.yunlibrary.R.color.font3))
                }
                if (tvBtnA != null) {
                    tvBtnA.visibility = View.GONE
                }
                if (tvBtnA != null) {
                    tvBtnA.setText("")
                }
                if (tvBtnB != null) {
                    tvBtnB.setText("查看详情")
                }
                tvBtnB?.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(p0: View?) {
                        mAdapterClickListener?.onDetailClick(position)
                    }
                })
            }
            6->{
                //6退款成功: 删除订单 ，查看详情
                if (tvOrderState != null) {
                    tvOrderState.setText("退款成功")
                }
                if (tvOrderState != null) {
                    tvOrderState.setTextColor(mContext.getResources().getColor(com.jallerex.yunlibrary.R.color.font3))
                }
                if (tvBtnA != null) {
                    tvBtnA.visibility = View.VISIBLE
                }
                if (tvBtnA != null) {
                    tvBtnA.setText("删除订单")
                }
                if (tvBtnB != null) {
                    tvBtnB.setText("查看详情")
                }
                tvBtnB?.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(p0: View?) {
                        mAdapterClickListener?.onDetailClick(position)
                    }
                })
                tvBtnA?.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(p0: View?) {
                        mAdapterClickListener?.onDeleleClick(position)
                    }
                })
            }
            7->{
                //7退款失败: 删除订单，查看详情
                if (tvOrderState != null) {
                    tvOrderState.setText("退款失败")
                }
                if (tvOrderState != null) {
                    tvOrderState.setTextColor(mContext.getResources().getColor(com.jallerex.yunlibrary.R.color.font3))
                }
                if (tvBtnA != null) {
                    tvBtnA.visibility = View.VISIBLE
                }
                if (tvBtnA != null) {
                    tvBtnA.setText("删除订单")
                }
                if (tvBtnB != null) {
                    tvBtnB.setText("查看详情")
                }
                tvBtnB?.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(p0: View?) {
                        mAdapterClickListener?.onDetailClick(position)
                    }
                })
                tvBtnA?.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(p0: View?) {
                        mAdapterClickListener?.onDeleleClick(position)
                    }
                })
            }
        }
    }

    /**
     * Callback contract for the row and its buttons. Every method receives the adapter position
     * captured at bind time, and which methods can fire for a row depends on its order_status as
     * mapped in convert.
     */
    interface OnAdapterClickListener {
        fun onCancelClick(position: Int)
        fun onPayClick(position: Int)
        fun onDetailClick(position: Int)
        fun onLogisticsClick(position: Int) ;
        fun onConfirmOrderClick(position: Int) ;
        fun onDeleleClick(position: Int) ;
    }
    /**
     * Single listener shared by all rows. It stays null until setOnAdapterClickListener is called,
     * and every click path null-checks it before calling.
     */
    private var mAdapterClickListener : OnAdapterClickListener ?= null
    /**
     * Replaces any listener set earlier. Rows that are already bound switch to the new one,
     * because their handlers read this field at click time.
     */
    fun setOnAdapterClickListener(mAdapterClickListener : OnAdapterClickListener) {
        this.mAdapterClickListener = mAdapterClickListener
    }
}
