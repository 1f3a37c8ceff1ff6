/*
 * Where the app keeps its cache files: the application context's cache directory.
 */
package com.jallerex.yunlibrary.utils

import com.jallerex.yunlibrary.base.BaseApplication
import java.io.File

object FileUtils {
    fun getCacheDir(): File = BaseApplication.context!!.cacheDir
}
