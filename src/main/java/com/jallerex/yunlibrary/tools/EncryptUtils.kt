/*
 * AES/CBC encryption of the request data, Base64 encoded. The code names only the IV
 * (NetConfig.aesIv) and no key, so the IV string serves as the key too; the result is sent only
 * when NetConfig.isEncrypt is on.
 */
package com.jallerex.yunlibrary.tools

import android.util.Base64
import com.jallerex.yunlibrary.net.NetConfig
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object EncryptUtils {
    fun encryptToBase64(data: String?): String {
        val key = NetConfig.aesIv.toByteArray()
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(key))
        return Base64.encodeToString(cipher.doFinal((data ?: "").toByteArray()), Base64.NO_WRAP)
    }
}
