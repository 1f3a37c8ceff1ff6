/*
 * Drives the account tab: it builds three label grids backed by MyServiceAdapter, wires the header
 * and shortcut buttons to screen launches, and fills the header from user data. The flow starts in
 * initData and onResume, which read the stored user ID and "sid" and either ask MePresenter for
 * user info or reset the view to a logged-out state. getUserInfo(data) then fills the header, the
 * capsule grid and the sales section, and saves several fields to SpUtils. getDeviceList(list)
 * shows the device-switch dialog. The fields captureList and kf_tel are shared: getUserInfo writes
 * them, and the grid click handler and the phone dialog read them later.
 */
package com.lorvoria.waterdispenser.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.lorvoria.waterdispenser.MainActivity
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.Yindaoye.App
import com.lorvoria.waterdispenser.adapter.DeviceInfoAdapter
import com.lorvoria.waterdispenser.bean.UserInfoBean
import com.lorvoria.waterdispenser.bean.UserListBean
import com.lorvoria.waterdispenser.presenter.MePresenter
import com.lorvoria.waterdispenser.ui.FanliFuzerenActivity
import com.lorvoria.waterdispenser.ui.ShezhiActivity
import com.lorvoria.waterdispenser.ui.bind.AuditStateActivity
import com.lorvoria.waterdispenser.ui.bind.BindPrincipalActivity
import com.lorvoria.waterdispenser.ui.business.BusinessManagerActivity
import com.lorvoria.waterdispenser.ui.business.SelectAddTypeActivity
import com.lorvoria.waterdispenser.ui.business.VerifySaleManActivity
import com.lorvoria.waterdispenser.ui.me.AboutActivity
import com.lorvoria.waterdispenser.ui.me.AddressManagerActivity
import com.lorvoria.waterdispenser.ui.me.CapsuleCenterActivity
import com.lorvoria.waterdispenser.ui.me.HelpFeedActivity
import com.lorvoria.waterdispenser.ui.me.UserDeviceListActivity
import com.lorvoria.waterdispenser.ui.order.CouponOrderListActivity
import com.lorvoria.waterdispenser.ui.order.MyOrderListActivity
import com.lorvoria.waterdispenser.ui.order.RefundListActivity
import com.lorvoria.waterdispenser.util.loadCircularImage
import com.dravefen.linglingfa.BlankFragment1_Jiemian.MyServiceAdapter
import com.jallerex.jinlipin.setOnCheckLoginListener
import com.jallerex.loginlibrary.ui.LoginMobileActivity
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.view.CircleImageView
import com.jallerex.yunlibrary.view.DialogViews
import com.jallerex.yunlibrary.view.IndicatorView

import java.util.Arrays

class MeFragment : BaseFragment<MeFragment, MePresenter, MainActivity>() {

    /**
     * Labels for the capsule grid. The click handler picks its target by comparing
     * captureList[position] to a label, so this list must stay index-aligned with the values list
     * passed to setValues in the same call.
     */
    val captureList = ArrayList<String>()
    override fun initView() {
        super.initView()
    }

    override fun initData() {
        super.initData()

        // The grids must be set up first, because onResume and getUserInfo find the listCapsule
        // adapter through the RecyclerView. If no adapter were set, their safe calls would quietly
        // skip filling it.
        RecyclerViewWodeshangqin()
        RecyclerViewzhongxin()
        RecyclerViewfuwu()
        // Each shortcut goes through setOnCheckLoginListener and casts the host to BaseActivity to
        // use its toActivity launcher.
        requireView().findViewById<ImageView>(R.id.ivSetting).setOnCheckLoginListener {
            mActivity?.let { it1 ->
                (it1 as BaseActivity<*, *>).toActivity(
                    ShezhiActivity::class.java,
                    null
                )
            }
        }
        requireView().findViewById<TextView>(R.id.tvAllOrder).setOnCheckLoginListener {
            val bundle = Bundle()
            // The value 0 under "quanbu" opens the order list with no filter. The order grid below
            // passes 1 to 3 for its first three labels.
            bundle.putInt("quanbu", 0)
            (mActivity as BaseActivity<*, *>).toActivity(
                MyOrderListActivity::class.java,
                bundle
            )
        }
        requireView().findViewById<LinearLayout>(R.id.itemAddSaleMan).setOnCheckLoginListener {
            mActivity?.let { it1 ->
                (it1 as BaseActivity<*, *>).toActivity(
                    SelectAddTypeActivity::class.java,
                    null
                )
            }
        }
        requireView().findViewById<LinearLayout>(R.id.itemSaleMan).setOnCheckLoginListener {
            mActivity?.let { it1 ->
                (it1 as BaseActivity<*, *>).toActivity(
                    BusinessManagerActivity::class.java,
                    null
                )
            }
        }
        requireView().findViewById<LinearLayout>(R.id.itemVerifySaleMan).setOnCheckLoginListener {
            mActivity?.let { it1 ->
                (it1 as BaseActivity<*, *>).toActivity(
                    VerifySaleManActivity::class.java,
                    null
                )
            }
        }
        requireView().findViewById<TextView>(R.id.tvSaleManDetail).setOnCheckLoginListener {
            mActivity?.let { it1 ->
                (it1 as BaseActivity<*, *>).toActivity(
                    BusinessManagerActivity::class.java,
                    null
                )
            }
        }
        requireView().findViewById<TextView>(R.id.tvChangeDevice).setOnCheckLoginListener {
            // Only asks the presenter. The dialog itself is built by getDeviceList(list) from the
            // devices it receives.
            mPresenter?.getDeviceList()
        }

        // An empty or missing user ID counts as logged out, so no request is made. The "sid" sent
        // with the request is the one getUserInfo saved last time, or empty before the first save.
        val userId = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        if (!TextUtils.isEmpty(userId)) {
            mPresenter?.getUserInfo(userId, SpUtils.getInstance().getString("sid", "") ?: "")
        }
    }

    override fun initPresenter(): MePresenter {
        return MePresenter()
    }


    /**
     * Builds one row of four order-status cells. Mode 1 tells the adapter how to render these
     * labels.
     */
    private fun RecyclerViewWodeshangqin() {
        val remen = Arrays.asList("待付款", "待发货", "待收货", "退款/售后")
        val layoutManager = GridLayoutManager(
            mActivity,
            4
        )
        requireView().findViewById<RecyclerView>(R.id.Wode_ShangpinRecyclerView)
            .setLayoutManager(layoutManager)
        val adapter =
            MyServiceAdapter(
                mActivity!!
            )
        requireView().findViewById<RecyclerView>(R.id.Wode_ShangpinRecyclerView)
            .setAdapter(adapter)
        adapter.fnotifyDataSetChanged(remen, 1)
        adapter.setOnClicviewpagerAdapter(object :
            MyServiceAdapter.OnClicFenleiAdapter {
            // Dispatch compares the label at the clicked position, not the index. For example,
            // position 1 matches the second label and opens MyOrderListActivity with "quanbu" = 2.
            // Anything not matched, which is only the fourth label, opens the refund list. All
            // clicks are ignored while App.checkUserLogin() is false.
            override fun onClicviewpager(position: Int) {
                if (App.checkUserLogin()) {
                    if (remen[position] == "待付款") {
                        val bundle = Bundle()
                        bundle.putInt("quanbu", 1)
                        (mActivity as BaseActivity<*, *>).toActivity(
                            MyOrderListActivity::class.java,
                            bundle
                        )
                    } else if (remen[position] == "待发货") {
                        val bundle = Bundle()
                        bundle.putInt("quanbu", 2)
                        (mActivity as BaseActivity<*, *>).toActivity(
                            MyOrderListActivity::class.java,
                            bundle
                        )
                    } else if (remen[position] == "待收货") {
                        val bundle = Bundle()
                        bundle.putInt("quanbu", 3)
                        (mActivity as BaseActivity<*, *>).toActivity(
                            MyOrderListActivity::class.java,
                            bundle
                        )
                    } else {
                        mActivity?.let {
                            (it as BaseActivity<*, *>).toActivity(
                                RefundListActivity::class.java,
                                null
                            )
                        }
                    }
                }
            }
        })

    }

    /**
     * The capsule grid starts with no labels and no click listener. Its contents come later from
     * onResume when logged out, or from getUserInfo.
     */
    private fun RecyclerViewzhongxin() {
        val layoutManager = GridLayoutManager(
            mActivity,
            3
        )
        requireView().findViewById<RecyclerView>(R.id.listCapsule)
            .setLayoutManager(layoutManager)
        val adapter =
            MyServiceAdapter(
                mActivity!!
            )
        requireView().findViewById<RecyclerView>(R.id.listCapsule).setAdapter(adapter)

    }


    /**
     * Five labels in four columns give two rows, with the last label alone in the second row. Mode
     * 2 selects this grid's rendering in the adapter.
     */
    private fun RecyclerViewfuwu() {
        val remen = Arrays.asList("卡券订单", "地址管理", "帮助反馈", "联系客服", "关于清源")
        val layoutManager = GridLayoutManager(
            activity,
            4
        )
        requireView().findViewById<RecyclerView>(R.id.Wode_gengduofuwuRecyclerView)
            .setLayoutManager(layoutManager)
        val adapter =
            MyServiceAdapter(
                requireActivity()
            )
        requireView().findViewById<RecyclerView>(R.id.Wode_gengduofuwuRecyclerView)
            .setAdapter(adapter)
        adapter.fnotifyDataSetChanged(remen, 2)
        adapter.setOnClicviewpagerAdapter(object :
            MyServiceAdapter.OnClicFenleiAdapter {
            // Same label dispatch as the order grid. The fourth label opens the customer-service
            // dialog instead of a screen, and the final else catches only the fifth label, which
            // opens AboutActivity.
            override fun onClicviewpager(position: Int) {
                if (App.checkUserLogin()) {
                    if (remen[position] == "卡券订单") {
                        mActivity?.let {
                            (it as BaseActivity<*, *>).toActivity(
                                CouponOrderListActivity::class.java,
                                null
                            )
                        }
                    } else if (remen[position] == "地址管理") {
                        mActivity?.let {
                            (it as BaseActivity<*, *>).toActivity(
                                AddressManagerActivity::class.java,
                                null
                            )
                        }
                    } else if (remen[position] == "帮助反馈") {
                        mActivity?.let {
                            (it as BaseActivity<*, *>).toActivity(
                                HelpFeedActivity::class.java,
                                null
                            )
                        }
                    } else if (remen[position] == "联系客服") {
                        showKefuWindow()
                    } else {
                        mActivity?.let {
                            (it as BaseActivity<*, *>).toActivity(
                                AboutActivity::class.java,
                                null
                            )
                        }
                    }
                }
            }
        })

    }

    /**
     * Service phone number. It stays empty until getUserInfo runs, so the phone dialog can show
     * and dial an empty number before user info arrives.
     */
    var kf_tel = ""
    /**
     * Bottom dialog with three choices: cancel, phone, or web chat. The phone choice opens the
     * second dialog before dismissing this one. The web-chat choice passes "url" and "title" to
     * WebviewActivity.
     */
    private fun showKefuWindow() {
        val dialog = DialogViews.showDialog(
            requireActivity(), 0, 0,
            R.layout.dialog_bottom_lefu
        )
        dialog.findViewById<TextView>(R.id.tvCancel)!!.setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<FrameLayout>(R.id.itemTelKefu)!!.setOnClickListener {
            showTelWindow()
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.kefu)!!.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("url", "https://tb.53kf.com/code/app/YOUR_53KF_APP_ID/1")
            bundle.putString("title", "清源客服")
            mActivity?.let {
                (it as BaseActivity<*, *>).toActivity(
                    WebviewActivity::class.java, bundle
                )
            }
            dialog.dismiss()
        }
    }


    /**
     * Shows kf_tel as it is when the dialog opens. Tapping the number hands it to
     * ToolUtils.callMobile, which needs the host activity cast to PermissionActivity.
     */
    private fun showTelWindow() {
        val dialog = DialogViews.showDialog(
            requireActivity(), 0, 0,
            R.layout.dialog_bottom_tel
        )
        dialog.findViewById<TextView>(R.id.tvTelCancel)!!.setOnClickListener {
            dialog.dismiss()
        }
        val tvKefuNum = dialog.findViewById<TextView>(R.id.tvKefuNum)!!
        tvKefuNum.text = kf_tel
        dialog.findViewById<FrameLayout>(R.id.itemTel)!!.setOnClickListener {
            ToolUtils.callMobile(
                mActivity as PermissionActivity,
                kf_tel
            )
            dialog.dismiss()
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_blank2
    }


    /**
     * Runs on every return to the tab. With a stored user ID it re-requests user info. Otherwise
     * it puts the header into a logged-out state each time.
     */
    override fun onResume() {
        super.onResume()
        val userId = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        LogUtil.e(userId)
        if (!TextUtils.isEmpty(userId)) {
            mPresenter?.getUserInfo(userId, SpUtils.getInstance().getString("sid", "") ?: "")
        } else {
            // INVISIBLE keeps the space of the user rows, so the header does not shift. The sales
            // section uses GONE and takes no space.
            requireView().findViewById<LinearLayout>(R.id.itemUserName).visibility =View.INVISIBLE
            requireView().findViewById<LinearLayout>(R.id.itemDevice).visibility =View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tvUserDevice).visibility =View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tvLogin).visibility =View.VISIBLE
            requireView().findViewById<View>(R.id.saleManItem).visibility = View.GONE
            requireView().findViewById<CircleImageView>(R.id.ivHead)
                .setImageResource(R.mipmap.wutu)
            // The login button's listener is only set on this logged-out path. getUserInfo hides
            // the button instead of clearing the listener.
            requireView().findViewById<TextView>(R.id.tvLogin).setOnClickListener {
                mActivity?.let { it1 ->
                    (it1 as BaseActivity<*, *>).toActivity(
                        LoginMobileActivity::class.java,
                        null
                    )
                }
            }
            // Logged out: show the capsule labels with placeholder values
            captureList.clear()
            val listNum = ArrayList<String>()
            captureList.add("本期领取的")
            captureList.add("本期收到的")
            captureList.add("反馈奖励胶囊")

            listNum.add("-")
            listNum.add("-")
            listNum.add("-")
            // The safe cast yields null when no adapter is attached, and the two calls after it
            // are then skipped.
            val adapter = (requireView().findViewById<RecyclerView>(R.id.listCapsule)?.adapter) as MyServiceAdapter?
            adapter?.fnotifyDataSetChanged(captureList, 3)
            adapter?.setValues(listNum)

        }
    }

    /**
     * Fills the header from a user-info result. It shows the logged-in rows, stores several fields
     * to SpUtils, rebuilds the capsule grid with values, and rewires the bind and device buttons.
     */
    fun getUserInfo(data: UserInfoBean) {
        requireView().findViewById<LinearLayout>(R.id.itemUserName).visibility =View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.itemDevice).visibility =View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvUserDevice).visibility =View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvLogin).visibility =View.GONE
        // A null kf_tel becomes "" so that the phone dialog always has a string to show.
        kf_tel = data.user_info.kf_tel ?: ""
        val userInfo = data.user_info
        requireView().findViewById<CircleImageView>(R.id.ivHead).loadCircularImage(userInfo.face)
        // Nicknames longer than 11 characters are cut off
        if (userInfo.nickname.length > 11) {
            userInfo.nickname = userInfo.nickname.substring(0, 11)
        }
        requireView().findViewById<TextView>(R.id.tvName).text = userInfo.nickname
        requireView().findViewById<TextView>(R.id.tvBindDevice).text = "绑定的设备：${userInfo.deviceid}"
        SpUtils.getInstance().save(Constants.SEX,data.user_info.sex ?: "")
        SpUtils.getInstance().save(Constants.BIRTHDAY,userInfo.bir ?: "")
        SpUtils.getInstance().save("kefu",userInfo.kf_tel)
        // City and device ID are only saved when non-empty, so an empty value in the response
        // keeps the previously stored one.
        if(!TextUtils.isEmpty(userInfo.city)){
            SpUtils.getInstance().save("loginCity",userInfo.city ?: "")
        }
        if(!TextUtils.isEmpty(userInfo.deviceid)){
            SpUtils.getInstance().save("deviceNum",userInfo.deviceid)
        }
        val tvIdentity = requireView().findViewById<TextView>(R.id.tvUserIdentity)
        // user_type 1 and any unknown type get the same label. Type 3 splits on identity_type,
        // where 1 gives one label and any other value gives the other.
        tvIdentity.text = when (userInfo.user_type) {
            1 -> {
                "普通用户"
            }
            2->"业务员"
            3 -> {
                if (userInfo.identity_type == 1) {
                    "经理"
                } else {
                    "户主"
                }
            }
            else->"普通用户"
        }

        val adapter = (requireView().findViewById<RecyclerView>(R.id.listCapsule)?.adapter) as MyServiceAdapter?
        captureList.clear()
        val listNum = ArrayList<String>()
        captureList.add("本期领取的")
        captureList.add("本期收到的")
        captureList.add("反馈奖励胶囊")

        // The first and third cells show a pair as "a/b". For example, num1 "2" and num2 "5" give
        // "2/5". get_num is shown as a single number.
        listNum.add("${userInfo.num1}/${userInfo.num2}")
        listNum.add(userInfo.get_num.toString())
        listNum.add("${userInfo.fk_num1}/${userInfo.fk_num2}")

        // Users other than type 1 also see their incentive balances
        if (userInfo.user_type != 1) {
            captureList.add("自己鼓励金余额")
            listNum.add(userInfo.money.toString())

            if (userInfo.user_type == 3) {
                listNum.add(userInfo.y_money.toString())
                captureList.add("业务员鼓励金余额")
            }
            captureList.add("历史总鼓励金")
            listNum.add(userInfo.sum_money.toString())


        }


        adapter?.fnotifyDataSetChanged(captureList, 3)
        adapter?.setValues(listNum)
        // Replaces any earlier listener with one bound to this response. The three capsule labels
        // open CapsuleCenterActivity with the whole user_info under "data". The three balance labels
        // open FanliFuzerenActivity with the user_type.
        adapter?.setOnClicviewpagerAdapter(object :
            MyServiceAdapter.OnClicFenleiAdapter {
            override fun onClicviewpager(position: Int) {
                if (App.checkUserLogin()) {
                    if (captureList[position] == "本期领取的") {
                        val bundle = Bundle()
                        bundle.putSerializable("data", userInfo)
                        mActivity?.let {
                            (it as BaseActivity<*, *>).toActivity(CapsuleCenterActivity::class.java, bundle)
                        }
                    } else if (captureList[position] == "本期收到的") {
                        val bundle = Bundle()
                        bundle.putSerializable("data", userInfo)
                        mActivity?.let {
                            (it as BaseActivity<*, *>).toActivity(CapsuleCenterActivity::class.java, bundle)
                        }
                    } else if (captureList[position] == "反馈奖励胶囊") {
                        val bundle = Bundle()
                        bundle.putSerializable("data", userInfo)
                        mActivity?.let {
                            (it as BaseActivity<*, *>).toActivity(CapsuleCenterActivity::class.java, bundle)
                        }
                    } else if (captureList[position] == "自己鼓励金余额") {
                        val bundle = Bundle()
                        bundle.putInt("user_type",data.user_info.user_type)
                        mActivity?.let {
                            (it as BaseActivity<*, *>).toActivity(FanliFuzerenActivity::class.java, bundle)
                        }
                    } else if (captureList[position] == "业务员鼓励金余额") {
                        val bundle = Bundle()
                        bundle.putInt("user_type",data.user_info.user_type)
                        mActivity?.let {
                            (it as BaseActivity<*, *>).toActivity(FanliFuzerenActivity::class.java, bundle)
                        }
                    }else if (captureList[position] == "历史总鼓励金") {
                        val bundle = Bundle()
                        bundle.putInt("user_type",data.user_info.user_type)
                        mActivity?.let {
                            (it as BaseActivity<*, *>).toActivity(FanliFuzerenActivity::class.java, bundle)
                        }
                    }
                }
            }
        })




        // The sales section with its two people counts is shown only for type 3.
        requireView().findViewById<View>(R.id.saleManItem).visibility =
            if (userInfo.user_type == 3) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.tvSaleMainNum).text = userInfo.people_num1.toString()
        requireView().findViewById<TextView>(R.id.tvWaitApply).text = userInfo.people_num2.toString()
        // Stores the returned sid. initData and onResume send this value with the next user-info
        // request.
        SpUtils.getInstance().save("sid",userInfo.sid.toString())
        // device_status 0 or 1 opens the binding screen. Status 2 or 3 opens the audit-state
        // screen with the status and status_sid. Any other status does nothing.
        requireView().findViewById<TextView>(R.id.tvBind).setOnCheckLoginListener {
            when (userInfo.device_status) {
                0, 1 -> {
                    mActivity?.let {
                        (it as BaseActivity<*, *>).toActivity(
                            BindPrincipalActivity::class.java,
                            null
                        )
                    }
                }
                2, 3 -> {
                    val bundle = Bundle()
                    bundle.putInt("status", userInfo.device_status)
                    bundle.putString("sid", userInfo.status_sid.toString())
                    mActivity?.let {
                        (it as BaseActivity<*, *>).toActivity(
                            AuditStateActivity::class.java,
                            bundle
                        )
                    }
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tvUserDevice).setOnCheckLoginListener {
            mActivity?.let { it1 ->
                (it1 as BaseActivity<*, *>).toActivity(
                    UserDeviceListActivity::class.java,
                    null
                )
            }
        }
        // Overrides the VISIBLE set at the top of this method. Because this assignment comes last,
        // type 1 users end up with the device-list shortcut hidden.
        requireView().findViewById<TextView>(R.id.tvUserDevice).visibility =
            if (userInfo.user_type == 1) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Shows a bottom dialog that pages through the given devices, one DeviceInfoAdapter page each.
     * An empty list gives a pager with no pages.
     */
    fun getDeviceList(list: List<UserListBean.ListBean>) {
        val dialog = DialogViews.showDialog(
            requireActivity(), 0, 0,
            R.layout.dialog_bottom_change_device
        )

        val viewPager = dialog.findViewById<ViewPager>(R.id.viewPager)!!
        viewPager.adapter = DeviceInfoAdapter(list)
        // Looks up the same view id again, so the indicator follows the pager whose adapter was
        // just set.
        dialog.findViewById<IndicatorView>(R.id.indicator)!!.bindViewPager(
            dialog.findViewById<ViewPager>(
                R.id.viewPager
            )!!
        )
        dialog.findViewById<ImageView>(R.id.ivClose)!!.setOnClickListener {
            dialog.dismiss()
        }
    }
}
