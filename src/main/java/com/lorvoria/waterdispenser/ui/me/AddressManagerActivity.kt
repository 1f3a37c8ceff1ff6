/*
 * Shows the user's delivery addresses in a list and lets them open the add-address screen, mark
 * one address as default, or delete one after a confirm dialog. The list is fetched again through
 * the presenter in every onResume, so coming back from AddAddressActivity refreshes it. The
 * default and delete actions store the tapped row in mSelectPosition before calling the presenter.
 * The presenter's success callbacks (setDefalut, deleteSuccess) then read that index to update
 * mdatas locally and redraw, so the index must be set before each request.
 */
package com.lorvoria.waterdispenser.ui.me

import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.AddressManagerAdapter
import com.lorvoria.waterdispenser.bean.AddressListBean
import com.lorvoria.waterdispenser.presenter.AddressManagerPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BaseView
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.utils.TextUtil
import com.jallerex.yunlibrary.view.DialogViews
import kotlinx.android.synthetic.main.activity_address_manager.*

class AddressManagerActivity : BaseActivity<BaseView, AddressManagerPresenter>() {
    // Backing list shared by reference with the adapter; it is changed in place and never
    // replaced, so the adapter always sees the current entries.
    var mdatas: ArrayList<AddressListBean.AddressList> = ArrayList()
    override fun initPresenter(): AddressManagerPresenter {
        return AddressManagerPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.activity_address_manager
    }

    override fun initView() {
        super.initView()
        baseHead.setTitle("地址管理")

        TextUtil.calculateTag2(
            findViewById(R.id.ivTips),
            findViewById(R.id.tvTips),
            "收货地址说明: 请按照规范合理选择您的收货地址、方便后期物流配送能够顺利送到您的地址。"
        )

        listAddress.layoutManager = LinearLayoutManager(this@AddressManagerActivity)
        val adapter = AddressManagerAdapter(this@AddressManagerActivity, mdatas)
        listAddress.adapter = adapter
        tvAddress.setOnClickListener {
            toActivity(AddAddressActivity::class.java, null)
        }
        // The request is sent only when there is more than one address; with a single entry the
        // tap does nothing.
        adapter.setOnDefaultSelectListener {
            if (mdatas.size > 1) {
                mSelectPosition = it
                mPresenter?.setDefaultAddress(mdatas.get(it).addr_id, setDefalut)
            }
        }

        adapter.setonDeleteClickListener {
            DialogViews.showNomalDialog(
                this@AddressManagerActivity,
                null,
                "是否确认删除",
                null,
                null,
                false,
                false,
                null
            ) {
                // Set only after the user confirms, so cancelling the dialog leaves the previous
                // index unchanged.
                mSelectPosition = it
                mPresenter?.deleteAddress(mdatas.get(it).addr_id, deleteSuccess)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.getAddressList(addressList)
    }

    // Callback passed to getAddressList; it swaps the contents rather than the list object because
    // the adapter holds the same reference.
    var addressList: (List<AddressListBean.AddressList>) -> Unit = { datas ->
        mdatas.clear()
        mdatas.addAll(datas)

        listAddress.adapter?.notifyDataSetChanged()
    }

    // Row index of the latest default or delete request, read by the success callbacks below.
    var mSelectPosition = 0

    var setDefalut: () -> Unit = {
        LogUtil.e("mSelectPosition::" + mSelectPosition)
        var size = mdatas.size
        for (index in 0 until size) {
            // Exactly one entry ends up as default: with 3 addresses and mSelectPosition 1, the
            // flags become 0, 1, 0.
            if (mSelectPosition == index) {
                mdatas.get(index).is_default = 1
            } else {
                mdatas.get(index).is_default = 0
            }
        }
        listAddress.adapter?.notifyDataSetChanged()
    }

    // Removes the row at the index captured when the delete was confirmed.
    var deleteSuccess: () -> Unit = {
        mdatas.removeAt(mSelectPosition)
        listAddress.adapter?.notifyDataSetChanged()
    }
}
