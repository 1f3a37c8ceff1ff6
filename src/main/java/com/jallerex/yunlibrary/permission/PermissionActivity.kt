/*
 * Base activity that runs an action behind runtime permissions: checkPermission runs it at once
 * when all are granted, otherwise asks for them and runs it when the user grants them all. A
 * refusal shows the given rationale text.
 */
package com.jallerex.yunlibrary.permission

import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.jallerex.yunlibrary.tools.ToastUtil

abstract class PermissionActivity : AppCompatActivity() {
    private var pending: CheckPermListener? = null
    private var rationaleRes = 0

    fun checkPermission(l: CheckPermListener, rationaleRes: Int, vararg perms: String) {
        if (perms.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
            l.superPermission()
            return
        }
        pending = l
        this.rationaleRes = rationaleRes
        ActivityCompat.requestPermissions(this, perms, REQUEST_PERMISSION)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_PERMISSION) return
        val l = pending
        pending = null
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) l?.superPermission()
        else ToastUtil.showToast(getString(rationaleRes))
    }

    interface CheckPermListener {
        fun superPermission()
    }

    companion object {
        private const val REQUEST_PERMISSION = 0x5a
    }
}
