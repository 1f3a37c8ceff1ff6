/*
 * Lists the user's saved addresses. When the screen is opened with "isSelect" true, it returns the
 * tapped address to the caller. onResume fetches the list every time the screen shows, so an
 * address added in AddAddressActivity appears on return. The presenter delivers the list through
 * addressList.
 */
package com.lorvoria.waterdispenser.ui.me

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.AddressAdapter
import com.lorvoria.waterdispenser.bean.AddressListBean
import com.lorvoria.waterdispenser.presenter.AddressManagerPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BaseView
import com.jallerex.yunlibrary.utils.TextUtil

class SelectAddressActivity : BaseActivity<BaseView, AddressManagerPresenter>() {
    var mdatas: ArrayList<AddressListBean.AddressList> = ArrayList()

    override fun initPresenter(): AddressManagerPresenter {
        return AddressManagerPresenter()
    }


    override fun getLayout() = R.layout.activity_select_address
    public var mSelectPosition=0
    override fun initView() {
        super.initView()
        getBaseHead().setTitle("选择地址")
        // Defaults to false, and then row taps do nothing.
        var isSelect = intent.getBooleanExtra("isSelect", false)

        TextUtil.calculateTag2(
            findViewById(R.id.ivTips),
            findViewById(R.id.tvTips),
            "收货地址说明: 请按照规范合理选择您的收货地址、方便后期物流配送能够顺利送到您的地址。"
        )
        findViewById<RecyclerView>(R.id.listAddress).layoutManager = LinearLayoutManager(this)
        var adapter = AddressAdapter(this, mdatas)
        findViewById<RecyclerView>(R.id.listAddress).adapter = adapter

        findViewById<TextView>(R.id.tvAddAddress).setOnClickListener() {
            toActivity(AddAddressActivity::class.java, null)
        }

        // The chosen item goes into a Bundle under "data", and that Bundle goes into the result
        // Intent under "address" with result code 100. A caller must unwrap both levels.
        adapter.setOnItemClickListener { view, adapter, position ->
            if(isSelect){
                var intent= Intent()
                var bundle= Bundle()
                bundle.putSerializable("data",mdatas.get(position))
                intent.putExtra("address",bundle)
                setResult(100,intent)
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.getAddressList(addressList)
    }
    /**
     * Clears before adding, so each load replaces the list. The adapter shares this same mdatas
     * object, so notifyDataSetChanged is enough to show the change.
     */
    var addressList: (List<AddressListBean.AddressList>) -> Unit = { data ->
        mdatas.clear()
        mdatas.addAll(data)
        findViewById<RecyclerView>(R.id.listAddress).adapter?.notifyDataSetChanged()

    }
}
