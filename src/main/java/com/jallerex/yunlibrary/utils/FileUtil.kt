/*
 * File helpers: save a bitmap as a JPEG (creating its folders), measure a folder and delete a
 * file or folder with everything in it.
 */
package com.jallerex.yunlibrary.utils

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object FileUtil {
    fun saveBitmap(path: String, bmp: Bitmap) {
        val file = File(path)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.JPEG, 100, it) }
    }

    fun getFolderSize(f: File): Long =
        if (f.isDirectory) f.listFiles()?.sumOf { getFolderSize(it) } ?: 0L else f.length()

    fun deleteFile(f: File) {
        if (f.isDirectory) f.listFiles()?.forEach { deleteFile(it) }
        f.delete()
    }
}
