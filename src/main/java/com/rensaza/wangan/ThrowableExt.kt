/*
 * Turns errors into short user-facing messages and shows them, or plain strings, as short toasts.
 */
package com.rensaza.wangan

import com.blankj.utilcode.util.ToastUtils
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import org.json.JSONException

fun Throwable.parseString(): String {
    // The stack trace is printed on every call, even when the error maps to a fixed message.
    printStackTrace()
    // The checks run in order; an unmatched throwable shows its own message, so one with no
    // message yields the text "null".
    return when {
        this is ConnectException || this is UnknownHostException -> "网络连接错误"
        this is InterruptedException || this is TimeoutException || this is SocketTimeoutException -> "网络连接超时"
        this is JSONException || this is ParseException -> "数据解析错误"
        else -> message.toString()
    }
}

fun showToast(throwable: Throwable) {
    // Cancellations are skipped, so a cancelled task shows no toast.
    if (throwable !is CancellationException) ToastUtils.showShort(throwable.parseString())
}

fun showToast(message: String?) {
    if (message.isNullOrEmpty()) return
    ToastUtils.showShort(message)
}

/**
 * JvmName avoids a JVM signature clash, since this extension and the top-level
 * showToast(Throwable) would otherwise both compile to a static showToast taking a Throwable.
 */
@JvmName("showThrowableToast")
fun Throwable.showToast() = showToast(this)

@JvmName("showMessageToast")
fun String?.showToast() = showToast(this)
