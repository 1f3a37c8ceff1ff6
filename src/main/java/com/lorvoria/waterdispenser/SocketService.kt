/*
 * Keeps a WebSocket connection open in the background and, after each successful connect, sends a
 * query for the stored device number every 3 seconds. Socket messages reach it through EventBus
 * and make the presenter fetch water data, at most once per 1500 ms. A REFRESH event resets that
 * throttle, queries right away and fetches at once. onDestroy unregisters from EventBus, stops
 * polling, releases the presenter and closes the socket.
 */
package com.lorvoria.waterdispenser

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import com.lorvoria.waterdispenser.bean.EventData
import com.lorvoria.waterdispenser.bean.SocketState
import com.lorvoria.waterdispenser.presenter.SokectPresenter
import com.lorvoria.waterdispenser.util.WebSocketUtils
import com.jallerex.yunlibrary.base.BaseService
import com.jallerex.yunlibrary.base.BaseView
import com.jallerex.yunlibrary.tools.JsonUtil
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.SpUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SocketService : BaseService(),BaseView{
    private var sokectThread: SokectThread? = null
    /**
     * Built with the no-argument constructor on the service's creating thread, so polling runs on
     * that thread's looper.
     */
    var mSocketHander: Handler = Handler()
    /**
     * Time of the last message that caused a fetch; 0 lets the next message through at once.
     */
    var receiverTime = 0L
    var mPresenter: SokectPresenter? = null

    override fun getContext(): Context {
       return this
    }

    override fun onCompleted() {

    }

    override fun showLoading() {

    }


    override fun onError() {

    }

    override fun onStart(intent: Intent?, startId: Int) {
        super.onStart(intent, startId)

    }

    override fun onCreate() {
        super.onCreate()
        LogUtil.e("-----", "**************")
        EventBus.getDefault().register(this)
        mPresenter = SokectPresenter()
        mPresenter?.register(this)
        WebSocketUtils.getInstance().connect(System.getProperty("socket.url", "ws://socket.example:9198"), object : WebSocketUtils.WebSocketConnectListener {
            override fun connectSuccess() {
                // Clears pending posts first so a repeated connect restarts one polling loop
                // instead of adding a second.
                mSocketHander.removeCallbacksAndMessages(null)
                if (sokectThread == null) {
                    sokectThread = SokectThread()
                }
                mSocketHander.post(sokectThread!!)
            }

        })
    }



    private inner class SokectThread : Runnable {

        override fun run() {
            if (sokectThread != null) {
                sendData()
                // Reposts itself every 3000 ms; removing the handler's callbacks ends the loop.
                mSocketHander.postDelayed(sokectThread!!, 3000L)
            }
        }
    }

    private fun sendData() {
        // Without a stored device number nothing is sent, so polling idles until one is saved.
        var deviceNum = SpUtils.getInstance().getString("deviceNum", "")
        if (TextUtils.isEmpty(deviceNum)) {
            return
        }
        val map = HashMap<String, String>()
        map.put("deviceid", deviceNum!!)
        map.put("query", "1")
        var json = JsonUtil.parseMapToJson(map)
        if (json != null) {
            WebSocketUtils.getInstance().sendMsg(json)
        }
    }

    @Subscribe
    fun sendSocketMsg(state: SocketState) {
        if (state == SocketState.REFRESH) {
            LogUtil.e("WebSocketUtils-->切换设备")
            // Zeroing the throttle means the next socket message triggers a fetch no matter how
            // recent the last one was.
            receiverTime = 0
            sendData()
            mPresenter?.getWaterData()
        }
    }

    @Subscribe
    fun onSocketDataEvent(msg: EventData) {
        if (receiverTime == 0L) {
            receiverTime = System.currentTimeMillis()
            LogUtil.e("----" + msg.message)
            mPresenter?.getWaterData()
        } else {
            val timeNow = System.currentTimeMillis()
            // Example: with receiverTime 10000, a message at 11000 is ignored (9500 is not greater
            // than 10000), while one at 11600 passes (10100) and becomes the new receiverTime.
            if (timeNow - 1500 > receiverTime) {
                receiverTime = timeNow
                LogUtil.e("----" + msg.message)
                mPresenter?.getWaterData()
            }
        }
    }

    override fun onDestroy() {
        // Unregistering before the presenter is nulled keeps late events off a released presenter,
        // and polling stops before the socket closes.
        EventBus.getDefault().unregister(this)
        mSocketHander.removeCallbacksAndMessages(null)
        mPresenter?.unRegister()
        mPresenter = null

        WebSocketUtils.getInstance().close()
        super.onDestroy()

    }

}
