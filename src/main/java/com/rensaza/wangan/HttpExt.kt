/*
 * Turns Retrofit and OkHttp callbacks into suspending calls, and turns a JSON response body into a
 * checked JSONObject or a typed object with fastjson. A typical path is okhttp3.Call.await for the
 * body, then parse. parse runs judge on Dispatchers.IO, picks out dataKey if given, serializes
 * that back to a string and reads it as T. parseObject uses an anonymous TypeReference so fastjson
 * keeps T's full generic type. judge reads the body string, so one body can go through judge or
 * parse only once.
 */
package com.rensaza.wangan

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference

import java.io.IOException

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

import timber.log.Timber

/**
 * These are the error-message keys judge looks for when a response fails, with ERR_MSG checked
 * first.
 */
const val ERR_MSG = "errMsg"
const val ERROR_MSG = "errorMsg"

/**
 * @param marker 标识返回码的字符串
 * @param isNeedJudgeMarker 是否需要判定返回码的状态
 *
 * @return 返回原始的jsonObject
 *
 * if success else throws exception which you can see the [JSONObject]'s errorMsg or errMsg
 * */
fun ResponseBody.judge(isNeedJudgeMarker: Boolean = true, marker: String? = "status"): JSONObject {
    // string() consumes the body, so the same ResponseBody cannot be read again afterwards.
    val jsonObject = JSON.parseObject(string())
    if (!isNeedJudgeMarker) return jsonObject
    // Success means the marker field reads as the string "0"; for example, {"status":"0"} passes,
    // while {"status":"1"} goes to the error branch.
    if (jsonObject.getString(marker) == "0") return jsonObject
    when {
        jsonObject.containsKey(ERR_MSG) -> throw RuntimeException(jsonObject.getString(ERR_MSG))
        jsonObject.containsKey(ERROR_MSG) ->
            throw RuntimeException(jsonObject.getString(ERROR_MSG))
        else -> throw RuntimeException("没有对应错误可以可见")
    }
}

/**
 * Without a distinct JVM name, this wrapper would have the same static signature as the extension
 * above and clash.
 */
@JvmName("judgeBody")
fun judge(body: ResponseBody, isNeedJudgeMarker: Boolean, marker: String?): JSONObject =
    body.judge(isNeedJudgeMarker, marker)

/**
 * 协程版 [Call.execute]
 *
 * 只有调用该函数的`Job`或`Deferred`被取消, 请求才会被取消
 *
 * @receiver 发送网络请求的Call
 *
 * @return [Call]的泛型
 */
suspend fun <T> Call<T>.await(): T {
    return suspendCancellableCoroutine {
        // Cancelling the coroutine also cancels the Retrofit call.
        it.invokeOnCancellation { _ ->
            Timber.d("网络请求被取消了")
            cancel()
        }
        enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                // A failure caused by that cancellation is not resumed, since the continuation is
                // already cancelled.
                if (!call.isCanceled) it.resumeWithException(t)
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) { // isSuccessful是200 ~ 300, 否则throw HttpException
                    it.resume(response.body()!!)
                } else it.resumeWithException(HttpException(response))
            }
        })
    }
}

/**
 * 协程版 [okhttp3.Call.execute]
 *
 * 只有调用该函数的`Job`或`Deferred`被取消, 请求才会被取消
 *
 * @receiver 发送网络请求的Call
 *
 * @return [okhttp3.Call]的`ResponseBody`
 */
suspend fun okhttp3.Call.await(): ResponseBody = suspendCancellableCoroutine {
    it.invokeOnCancellation { e ->
        if (it.isCancelled) {
            cancel()
            Timber.e(e, "网络请求被取消了")
        }
    }
    enqueue(object : okhttp3.Callback {
        override fun onFailure(call: okhttp3.Call, e: IOException) {
            if (!call.isCanceled) it.resumeWithException(e)
        }

        override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
            if (response.isSuccessful) it.resume(response.body()!!)
            else {
                // Closing the failed response releases it before the coroutine resumes with its
                // status message.
                response.close()
                it.resumeWithException(RuntimeException(response.message()))
            }
        }
    })
}

/**
 * 判断该请求是否返回成功
 *
 * @param dataKey 数据字段主键
 * @param marker 状态字段
 */
suspend inline fun <reified T : Any> ResponseBody.parse(
    marker: String = "status",
    dataKey: String? = null
): T = withContext(Dispatchers.IO) {
    // 判断请求是否成功
    val jsonObject = judge(true, marker)
    // 取出需要的数据字段, 没有dataKey则直接使用jsonObject
    val jsonStr = JSON.toJSONString(if (!dataKey.isNullOrEmpty()) jsonObject[dataKey] else jsonObject)
    // 使用 fastjson 将String解析
    return@withContext jsonStr.parseObject()
}

/**
 * Named parseBody so its JVM signature does not collide with the extension parse above.
 */
@JvmName("parseBody")
suspend inline fun <reified T : Any> parse(body: ResponseBody, marker: String, dataKey: String?): T =
    body.parse(marker, dataKey)

/**
 * 解析json字符串
 */
inline fun <reified T : Any> String.parseObject(): T =
    JSON.parseObject(this, object : TypeReference<T>() {}.type)
