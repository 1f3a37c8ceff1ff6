/*
 * Screen helpers of the library: status-bar icon colour and full-screen layout, dialing a number
 * after the CALL_PHONE permission, the date and two-column pickers, and closing the keyboard.
 */
package com.jallerex.yunlibrary.tools

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.WindowManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.permission.PermissionActivity

object ToolUtils {
    // dark = true gives dark icons for a light status bar.
    fun setStatusColor(activity: Activity, dark: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = activity.window.decorView
        decor.systemUiVisibility = if (dark) decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    // Lays the content out under a transparent status bar.
    fun fullScreen(activity: Activity) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    fun callMobile(activity: PermissionActivity, tel: String) {
        activity.checkPermission(object : PermissionActivity.CheckPermListener {
            override fun superPermission() {
                activity.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$tel")))
            }
        }, R.string.permission_call, Manifest.permission.CALL_PHONE)
    }

    // Year is always shown; month, day and hour follow the three flags. The caller shows it.
    fun setDateTimePicker(ctx: Context, month: Boolean, day: Boolean, hour: Boolean, l: OnTimeSelectListener): TimePickerView =
        TimePickerBuilder(ctx, l).setType(booleanArrayOf(true, month, day, hour, false, false)).build()

    // Two independent (not linked) columns; shown at once.
    fun setSecond(activity: Context, options1: List<String>, options2: List<String>, l: OnOptionsSelectListener) {
        val picker = OptionsPickerBuilder(activity, l).build<String>()
        picker.setNPicker(options1, options2, null)
        picker.show()
    }

    fun closeInputMethod(activity: Activity) = KeyboardUtils.hide(activity)
}
