package com.rensaza.wangan.utils

import android.util.Base64
import com.rensaza.wangan.ConstantValue
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES/ECB/PKCS5Padding with the UTF-8 bytes of ConstantValue.CRYPT_KEY as the key. The cipher
 * text travels as standard Base64 on one line; the server uses the same scheme.
 */
class AES {
    private val key = SecretKeySpec(ConstantValue.CRYPT_KEY.toByteArray(Charsets.UTF_8), "AES")

    fun encrypt(data: ByteArray): String? =
        Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(data), Base64.NO_WRAP)

    fun decrypt(data: String): String =
        String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.NO_WRAP)), Charsets.UTF_8)

    private fun cipher(mode: Int) = Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(mode, key) }
}
