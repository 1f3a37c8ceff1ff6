/*
 * Screen to add a new address or edit an existing one, chosen by whether an
 * AddressListBean.AddressList arrives as the "data" extra. prov, city and area hold the region,
 * filled from the passed entry or from the SelectAddressUtil picker. On submit they go to
 * addAddress with the typed name, phone and detail.
 */
package com.lorvoria.waterdispenser.ui.me

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.AddressListBean
import com.lorvoria.waterdispenser.presenter.AddAddressPresenter
import com.lorvoria.waterdispenser.util.SelectAddressUtil
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.LogUtil
import kotlinx.android.synthetic.main.activity_add_address.*

class AddAddressActivity:BaseActivity<AddAddressActivity,AddAddressPresenter>() {
    override fun initPresenter(): AddAddressPresenter {
        return AddAddressPresenter()
    }
    // Region parts start empty, so a submit before any picking sends empty strings.
    var prov = ""
    var city = ""
    var area = "" //区
    override fun getLayout(): Int {
        return R.layout.activity_add_address
    }

    override fun initView() {
        super.initView()
        // A missing extra gives null, which selects add mode.
        val addressInfo: AddressListBean.AddressList? =
            intent.getSerializableExtra("data") as AddressListBean.AddressList?
        if (addressInfo == null) {
            getBaseHead().setTitle("添加地址")
        } else {
            getBaseHead().setTitle("修改地址")
            tvAddress.text = "确定修改"
            // These !! throw if the passed entry lacks a region part.
            prov = addressInfo.prov!!
            city = addressInfo.city!!
            area = addressInfo.area!!
            edName.setText(addressInfo.name)
            edPhone.setText(addressInfo.mobile)
            edAddressDetail.setText(addressInfo.addr)
            tvSelectAddress.text = addressInfo.prov + "-" + addressInfo.city + "-" + addressInfo.area
        }
        tvSelectAddress.setOnClickListener {
            SelectAddressUtil.getInstance()
                .showPickerView(this, object :SelectAddressUtil.OnSelectLitenter{
                    override fun getSelectAreaData(
                        province: String?,
                        city: String?,
                        area: String?
                    ) {
                        LogUtil.e("address", "$province-$city-$area")
                        prov = province!!
                        // The qualifier is needed because the callback parameters city and area
                        // shadow the fields of the same names.
                        this@AddAddressActivity.city = city!!
                        this@AddAddressActivity.area = area!!
                        tvSelectAddress.text = "$province-$city-$area"
                    }
                })
        }
        tvAddress.setOnClickListener {
            val name = edName.text.toString()
            val phone = edPhone.text.toString()
            val addressDetail = edAddressDetail.text.toString()
            // addr_id is 0 when adding and the edited entry's id otherwise; the checkbox state is
            // passed as the default flag.
            mPresenter?.addAddress(name,phone,prov,city,area,addressDetail,cbDefault.isChecked,addressInfo?.addr_id ?: 0)
        }
    }
}
