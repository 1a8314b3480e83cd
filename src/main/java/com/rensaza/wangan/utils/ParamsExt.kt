/*
 * Turns any object into request parameters: JSON-serializes it on the Default dispatcher, passes
 * the UTF-8 bytes to AES().encrypt, and returns the result under "p" with fixed "enc", "version"
 * and "client" entries.
 */
package com.rensaza.wangan.utils

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.AppUtils
import java.nio.charset.Charset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun appRule(src: Any): Map<String, String> {
    Timber.d("参数： = [$src]")
    return withContext(Dispatchers.Default) {
        val jsonStr = JSON.toJSONString(src)
        createParams(enData(jsonStr))
    }
}

/**
 * Renamed because it compiles to the same static JVM signature as appRule(Any).
 */
@JvmName("appRuleOf")
suspend fun Any.appRule(): Map<String, String> = appRule(this)

private fun enData(data: String): String? {
    return try {
        AES().encrypt(data.toByteArray(Charset.forName("UTF8")))
    } catch (e: Exception) {
        // Any encryption failure surfaces from appRule as RuntimeException.
        throw RuntimeException("参数加密出错：$e")
    }
}

private fun createParams(enString: String?): Map<String, String> {
    val map = hashMapOf<String, String>()
    // A null encryption result throws NullPointerException here.
    map["p"] = enString!!
    map["enc"] = "qazwsx" //加密标识
    map["version"] = AppUtils.getAppVersionName()
    map["client"] = "android"
    return map
}
