/*
 * Hosts three tab pages in one container and switches between them from a bottom radio group,
 * keeping only the visible page resumed. initFragment builds the pages once, then checks the first
 * radio button, which fires the listener into showFragment(0). Touches, city-selection results and
 * setNum calls are passed on to the first page, which must be a MainFragment. Back presses close
 * the activity only when a second press comes within two seconds of the first.
 */
package com.lorvoria.waterdispenser

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.lorvoria.waterdispenser.fragment.MainFragment
import com.lorvoria.waterdispenser.fragment.MeFragment
import com.lorvoria.waterdispenser.fragment.MsgFragment
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.tools.ToastUtil
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity<MainActivity, BasePresenter<MainActivity>>(){
    private val mainFragmentLazy by lazy {
        MainFragment()
    }
    private val msgFragmentLazy by lazy {
        MsgFragment()
    }
    private val meFragmentLazy by lazy {
        MeFragment()
    }
    // Tab pages in radio order: 0 main, 1 message, 2 me; dispatchTouchEvent, onActivityResult and
    // setNum cast index 0 to MainFragment.
    var fragmentList : ArrayList<Fragment> = ArrayList<Fragment>()
    // True only during the 2000 ms after a first back press; close() reads it to decide whether to
    // exit.
    var isExit = false
    // Index of the visible page, written by showFragment.
    var mSelectPosition = 0
    var mHandler: Handler = Handler()

    override fun getLayout(): Int {
        return R.layout.activity_main
    }

    override fun setIsDefault(): Boolean {
        return false
    }

    override fun initView() {
        super.initView()
        setStatusBarFullTransparent()
        // Maps each radio id to the page index it shows; ids not listed here change nothing.
        radiogroup.setOnCheckedChangeListener { _, checkId ->
            when(checkId){
                R.id.rbMain->{
                    showFragment(0)
                }
                R.id.rbMsg->{
                    showFragment(1)
                }
                R.id.rbMe->{
                    showFragment(2)
                }
            }
        }
        // Runs after the listener is attached so that checking rbMain inside initFragment reaches
        // showFragment(0).
        initFragment()
    }
    // Shows the chosen page with a RESUMED cap and hides every other page with a STARTED cap, so
    // hidden pages get paused. For example, position 1 resumes page 1 and pauses pages 0 and 2.
    // commitAllowingStateLoss avoids an exception when the call comes after state has been saved.
    private fun showFragment(position :Int){
        mSelectPosition = position
        val transaction =  supportFragmentManager.beginTransaction()
        transaction.setMaxLifecycle(fragmentList[position],Lifecycle.State.RESUMED)
        transaction.show(fragmentList[position])
        var lenth = fragmentList.size
        for(i in 0 until lenth){
            if(i != position){
                transaction.hide(fragmentList[i])
                transaction.setMaxLifecycle(fragmentList[i],Lifecycle.State.STARTED)
            }
        }
        transaction.commitAllowingStateLoss()
    }
    private fun setStatusBarFullTransparent(){
        // From API 21 the layout draws under a transparent status bar and asks for dark status-bar
        // icons; API 19–20 only get a translucent bar, and older levels are left unchanged.
        if(Build.VERSION.SDK_INT>=21){
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
        }else if(Build.VERSION.SDK_INT >= 19){
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }
    private fun initFragment(){
        val transaction =  supportFragmentManager.beginTransaction()
        val fragments = supportFragmentManager.fragments
        // When the activity is re-created, the fragment manager has already restored earlier
        // pages; removing them keeps them from stacking under the new ones in the container.
        if (fragments.size > 0) {
            for (fragment in fragments) {
                transaction.remove(fragment)
            }
            fragments.clear()
            fragmentList.clear()
        }
        fragmentList.add(MainFragment())
        fragmentList.add(MsgFragment())
        fragmentList.add(MeFragment())
        for(fragment in fragmentList){
            transaction.add(R.id.container,fragment)
            transaction.setMaxLifecycle(fragment,Lifecycle.State.RESUMED) //生命周期状态
        }
        transaction.commit()
        // Fires the radio listener, which runs showFragment(0) in its own transaction after the
        // add commit.
        rbMain.isChecked= true
    }

    override fun initPresenter(): BasePresenter<MainActivity> {
        return BasePresenter()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A missing extra defaults to 0 and so selects the main tab; a null intent does nothing,
        // and other values leave the tab unchanged.
        val index = intent?.getIntExtra("index", 0)
        if (index != null) {
            if (index == 0) {
                rbMain.isChecked = true
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Forwards each touch to MainFragment before normal dispatch while the main tab is
        // visible. The fragment cannot consume it, because super's result is always returned.
        if (mSelectPosition == 0) {
            (fragmentList[0] as MainFragment).dispatchTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onBackPressed() {
        close()
    }

    private fun close() {
        if (isExit) {
            super.onBackPressed()
        } else {
            isExit = true
            ToastUtil.showToast("双击退出应用")
            // Clears the flag after 2000 ms so a later single press only shows the toast again.
            mHandler.postDelayed({ isExit = false }, 2000L)
        }
    }

    override fun onDestroy() {
        // Drops a pending flag reset so it cannot run after the activity is gone.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A city-picker result with code 1 passes its "name" extra on, or an empty string if the
        // extra is absent.
        if (requestCode == 100 && resultCode == 1) {
            (fragmentList[0] as MainFragment).setSelectCity(data?.getStringExtra("name") ?: "")
        }
    }

    // Needs initFragment to have run, since it reads fragmentList[0].
    fun setNum(num: Int) {
        (fragmentList[0] as MainFragment).setNum(num)
    }
}
