/*
 * Shows the user's profile, a stats grid and their bound devices, and lets them switch the active
 * device or deregister their identity. initData asks UserDevicePresenter for the list, and the
 * presenter replies through getUserDeviceList. Switching and deregistering each ask for
 * confirmation first. Once the presenter succeeds it calls changeDeviceSuccess or
 * unRegisterSuccess, which update SpUtils keys and post EventBus events. mdatas is the same list
 * instance the device adapter renders, so it is only changed in place and the adapter is notified
 * afterwards.
 */
package com.lorvoria.waterdispenser.ui.me

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.DeviceListAdapter
import com.lorvoria.waterdispenser.bean.SocketState
import com.lorvoria.waterdispenser.bean.UserListBean
import com.lorvoria.waterdispenser.presenter.UserDevicePresenter
import com.lorvoria.waterdispenser.util.loadCircularImage
import com.dravefen.linglingfa.BlankFragment1_Jiemian.MyServiceAdapter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.view.DialogViews

import java.util.Arrays

import kotlinx.android.synthetic.main.activity_user_device_list.*

import org.greenrobot.eventbus.EventBus

class UserDeviceListActivity : BaseActivity<UserDeviceListActivity, UserDevicePresenter>() {

    val mdatas = arrayListOf<UserListBean.ListBean>()
    /**
     * deviceName and typeName hold the last chosen device. changeDeviceSuccess reads them to
     * refresh the labels.
     */
    var deviceName:String = ""
    var typeName:String = ""

    override fun setIsDefault(): Boolean {
        return false
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ToolUtils.setStatusColor(this, false)
        ToolUtils.fullScreen(this)
    }

    override fun initPresenter(): UserDevicePresenter {
        return UserDevicePresenter()
    }

    override fun initView() {
        super.initView()
        listDevice.layoutManager = LinearLayoutManager(this)
        var adapter = DeviceListAdapter(this,mdatas)
        listDevice.adapter = adapter
        adapter.setOnDeviceChangeClickListener {
            // For example, user_type 1 shows name1 and any other value, such as 2, shows name2.
            typeName = if (mdatas[it].user_type == 1) mdatas[it].name1 else mdatas[it].name2
            // A null deviceid becomes "", so the dialog then names an empty device.
            changeDevice(mdatas[it].deviceid?:"",mdatas[it].sid,mdatas[it].city,mdatas[it].user_type,mdatas[it].cate_id)
        }

        // Grid labels; getUserDeviceList later supplies values in this same order.
        var strs = Arrays.asList("历史总鼓励金","本月鼓励金","历史使用胶囊","机器设备")

        listData.layoutManager = GridLayoutManager(this, 3)
        var adaper = MyServiceAdapter(this)
        listData.adapter = adaper
        adaper.fnotifyDataSetChanged(strs, 3)

        tvUnRegisterDevice.setOnClickListener{
            // unRegisterDevice runs only from the dialog's confirm callback.
            DialogViews.showNomalDialog(this@UserDeviceListActivity, "温馨提示", "您确定要注销您当前的身份嘛？注销后您的返利信息还会保留，但是您的身份没有了，也无法再免费领取补贴胶囊。",null,null, false,true,null) {
                mPresenter?.unRegisterDevice()
            }
        }
    }

    private fun changeDevice(name:String,sid:Int,city:String,user_type:Int,cate_id:Int){
        DialogViews.showNomalDialog(this@UserDeviceListActivity, "温馨提示", "您是否切换绑定设备到${name}这个设备？",null,null, false,true,null) {
            // Set only on confirmation and before the request, so changeDeviceSuccess can show the
            // name.
            deviceName = name
            mPresenter?.changeDevice(sid,city,user_type,cate_id)
        }
    }

    override fun initData() {
        super.initData()
        mPresenter?.getUserDeviceList(isChange = false)
    }

    /**
     * Presenter callback after a list request, from initData or after a deregistration.
     */
    fun getUserDeviceList(data: UserListBean){
        var user = data.info
        tvName.text = user.nickname
        tvDeviceId.text = "当前设备: ${user.deviceid}"
        tvIdentity.text = "${user.name.toString()}"
        ivHead.loadCircularImage(user.face)

        // The cast relies on initView having installed a MyServiceAdapter, and the value order
        // must match the labels.
        listData.adapter.run {
            var values = Arrays.asList(user.sum_money.toString(),
                user.month_money.toString(),
                user.count_use.toString(),
                user.count_equipment.toString()
            )
            (this as MyServiceAdapter).setValues(values)
        }
        // clear plus addAll keeps the list reference the DeviceListAdapter holds.
        mdatas.clear()
        mdatas.addAll(data.list)
        listData.adapter?.notifyDataSetChanged()
        listDevice.adapter?.notifyDataSetChanged()
    }

    fun changeDeviceSuccess(sid:Int,city:String,userType:Int,cateId:Int){
        // sid is stored as a string, which is what unRegisterSuccess compares against.
        SpUtils.getInstance().save("sid",sid.toString())
        SpUtils.getInstance().save("loginCity",city)
        SpUtils.getInstance().save("user_type",userType)
        SpUtils.getInstance().save("cate_id",cateId)
        // These broadcasts let other listeners reload their login state and socket for the new
        // device.
        EventBus.getDefault().post(Constants.ACTION_LOGIN)
        listDevice.adapter?.notifyDataSetChanged()
        tvDeviceId.text = "当前设备: $deviceName"
        tvIdentity.text = "$typeName"

        SpUtils.getInstance().save("deviceNum",deviceName)
        EventBus.getDefault().post(SocketState.REFRESH)
    }

    fun unRegisterSuccess(){
        // With one device, deregistering leaves none, so every stored login key is reset, with
        // numeric keys set to 0, and the screen closes.
        if (mdatas.size==1){
            // last device: clear the saved login state and leave
            SpUtils.getInstance().save("deviceNum","")
            SpUtils.getInstance().save("loginCity","")
            SpUtils.getInstance().save("sid","")

            SpUtils.getInstance().save("user_type", 0)
            SpUtils.getInstance().save("cate_id", 0)

            EventBus.getDefault().post(Constants.ACTION_LOGIN)

            finish()
        }else{
            // drop the current device and switch to the first remaining one
            var list = arrayListOf<UserListBean.ListBean>()
            // Drops entries whose sid matches the stored one. For example, sids [5, 8] with stored
            // "5" keep [8], and "8" becomes the new sid.
            mdatas.forEach {
                if (it.sid.toString() == SpUtils.getInstance().getString("sid","")){
                    list.add(it)
                }
            }
            mdatas.removeAll(list)

            SpUtils.getInstance().save("sid",mdatas[0].sid.toString())
            // Reloading replaces mdatas with the server's list, stores the new device's keys,
            // tells the listeners of the switch and refreshes the labels.
            mPresenter?.getUserDeviceList()
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_user_device_list
    }
}
