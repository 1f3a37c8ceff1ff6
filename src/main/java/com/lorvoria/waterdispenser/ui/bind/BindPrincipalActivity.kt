/*
 * Runs a three-step device binding wizard in one layout: look up a device by number, pick an
 * identity, then enter a name and phone, agree to the terms and submit through
 * BindDevicePresenter. The private position counter is the only step state. tvNext, the back key
 * and getDeviceInfo change it, then call showItemView, which redraws every step-dependent view
 * from it. An optional sid extra is kept and sent with the bind request, and bindDeviceSuccess
 * leaves for AuditStateActivity.
 */
package com.lorvoria.waterdispenser.ui.bind

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.widget.NestedScrollView
import com.bumptech.glide.Glide
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.SelectIdentityAdapter
import com.lorvoria.waterdispenser.bean.DeviceInfo
import com.lorvoria.waterdispenser.bean.Identity
import com.lorvoria.waterdispenser.presenter.BindDevicePresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.view.HeadLayout

class BindPrincipalActivity : BaseActivity<BindPrincipalActivity, BindDevicePresenter>(),
    TextWatcher {

    var type = 1
    /**
     * Empty when the activity is opened without a sid extra, and passed unchanged as the last
     * bindDevice argument.
     */
    var sid = ""
    override fun initPresenter(): BindDevicePresenter {
        return BindDevicePresenter()
    }

    override fun initView() {
        super.initView()
        ToolUtils.fullScreen(this)
        sid = intent.getStringExtra("sid") ?: ""

        findViewById<HeadLayout>(R.id.head).setOnBackListener {
            onBackPressed()
        }
        // Verify starts disabled because the device field starts empty, and afterTextChanged
        // enables it only while that field holds text.
        findViewById<TextView>(R.id.tvVerify).isEnabled = false
        findViewById<TextView>(R.id.tvVerify).setOnClickListener {
            mPresenter?.getDeviceInfo(findViewById<EditText>(R.id.edDevice).text.toString())
        }
        findViewById<EditText>(R.id.edDevice).addTextChangedListener(this)

        findViewById<RecyclerView>(R.id.listIdentity).layoutManager = LinearLayoutManager(this)
        // Order matters here: index 0 is the first identity and index 1 the second, and both
        // showItemView and the bind request read the selection by this index.
        var list = ArrayList<Identity>()
        list.add(Identity("业务员", "免费领取补贴胶囊、赠送", R.mipmap.icon_identity))
        list.add(Identity("经理", "门店业务员管理、免费领取补贴胶囊", R.mipmap.icon_identity))
        var identityAdapter = SelectIdentityAdapter(this, list)
        findViewById<RecyclerView>(R.id.listIdentity).adapter = identityAdapter
        // From steps 0 and 1 this only advances one step. At step 2 it submits only if the
        // agreement box is checked, otherwise a toast asks the user to agree.
        findViewById<TextView>(R.id.tvNext).setOnClickListener {
            if (position != 2) {
                position += 1
                showItemView()
            } else {
                if (findViewById<CheckBox>(R.id.cbAgree).isChecked) {
                    // The identity sent is the adapter index plus one, so selecting the second
                    // entry (index 1) sends 2.
                    mPresenter?.bindDevice(
                        findViewById<EditText>(R.id.edDevice).text.toString(),
                        findViewById<EditText>(R.id.edName).text.toString(),
                        findViewById<EditText>(R.id.edPhone).text.toString(),
                        identityAdapter.mSelectIndex + 1,
                        sid

                    )
                } else {
                    ToastUtil.showToast("阅读并同意《设备绑定负责人协议与条款详情》")
                }
            }
        }
    }

    // Step: 0 device number, 1 identity choice, 2 principal info
    private var position = 0
    /**
     * Back moves the wizard back one step at a time and leaves the screen only from step 0. The
     * header back arrow also routes here.
     */
    override fun onBackPressed() {
        if (position == 0) {
            super.onBackPressed()
        } else {
            position -= 1
            showItemView()
        }
    }

    /**
     * Every view is recomputed from position alone, so this can be called after a step change in
     * either direction.
     */
    private fun showItemView() {
        LogUtil.e(findViewById<NestedScrollView>(R.id.itemSecond)::class.java.name)
        // Scrolls to the top so each step shown in the shared scroll container starts at its
        // beginning.
        findViewById<NestedScrollView>(R.id.itemSecond).scrollTo(0, 0)
        findViewById<View>(R.id.itemFirst).visibility = if (position == 0) View.VISIBLE else View.INVISIBLE
        findViewById<NestedScrollView>(R.id.itemSecond).visibility =
            if (position > 0) View.VISIBLE else View.INVISIBLE
        findViewById<RecyclerView>(R.id.listIdentity).visibility = if (position == 1) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.itemBindInfo).visibility = if (position == 2) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.name).text =
            if (position == 1) "选择要绑定的身份" else "完善身份信息"
        // The name label and hint follow the chosen identity: index 0 gets the first identity's
        // wording and any other index gets the second.
        if (position == 2) {
            findViewById<TextView>(R.id.tvIdentityType).text =
                if ((findViewById<RecyclerView>(R.id.listIdentity).adapter as SelectIdentityAdapter)
                        .mSelectIndex == 0
                ) "业务员姓名" else "经理姓名"
            findViewById<EditText>(R.id.edName).hint =
                if ((findViewById<RecyclerView>(R.id.listIdentity).adapter as SelectIdentityAdapter)
                        .mSelectIndex == 0
                ) "请输入业务员姓名" else "请输入经理姓名"

        }

        findViewById<CheckBox>(R.id.cbAgree).visibility = if (position == 2) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvNext).text = if (position == 2) "提交绑定" else "下一步"
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Reads the device field directly instead of s, and edDevice is the only field this watcher is
     * added to.
     */
    override fun afterTextChanged(s: Editable?) {
        var text = findViewById<EditText>(R.id.edDevice).text.toString()
        findViewById<TextView>(R.id.tvVerify).isEnabled = text.isNotEmpty()
    }

    /**
     * Opens AuditStateActivity without a bundle, then finishes so the back key does not reopen the
     * wizard.
     */
    fun bindDeviceSuccess() {
        toActivity(AuditStateActivity::class.java, null)
        finish()
    }

    /**
     * Jumps straight to step 1 from any current step, then fills the device card from
     * equipment_info. Glide loads the photo into the image view.
     */
    fun getDeviceInfo(data: DeviceInfo) {

        position = 1
        showItemView()
        var equipment_info = data.equipment_info
        findViewById<TextView>(R.id.tvDevice).text = equipment_info.number
        findViewById<TextView>(R.id.tvType).text = "${equipment_info.type_name}"
        findViewById<TextView>(R.id.tvCity).text = equipment_info.city
        findViewById<TextView>(R.id.tvgetType).text = equipment_info.cate_name
        Glide.with(this).load(equipment_info.photo).into(findViewById<ImageView>(R.id.ivDeviceImg))
    }


    override fun setIsDefault(): Boolean {
        return false
    }

    override fun getLayout(): Int {
        return R.layout.activity_bind_principal
    }
}
