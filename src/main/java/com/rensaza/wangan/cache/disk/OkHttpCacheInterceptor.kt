/*
 * Intercepts OkHttp requests that carry a "cache" header of "true" or a non-empty Cache-Control
 * header. It sends each such request to the network and saves the text of every successful body on
 * disk, keyed by the URL string plus the POST form parameters. It then returns a rebuilt response,
 * because reading the body uses it up. If sending the request throws, it looks up the stored text
 * under the same kind of key and returns it as a made-up 200 response. When nothing is stored, it
 * tries the network once more. The disk helper is created from the context on first use.
 */
package com.rensaza.wangan.cache.disk

import android.content.Context
import android.util.Log

import java.io.IOException

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class OkHttpCacheInterceptor : Interceptor {
    private var context: Context
    private val diskLruCacheHelper: DiskLruCacheHelper by lazy {
        DiskLruCacheHelper(context)
    }

    constructor(context: Context) {
        this.context = context
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        //只有带cache或Cache-Control请求头的请求才走缓存逻辑
        val token = request.header("cache")
        val cacheControl = request.header("Cache-Control")
        // A request with no "true" cache header and a missing or empty Cache-Control header goes
        // straight on unchanged.
        if ("true" != token && (cacheControl == null || cacheControl.isEmpty())) {
            return chain.proceed(request)
        }
        // The time is taken before the network call, so the cache-hit log counts from the start of
        // interception.
        val now = System.currentTimeMillis()
        val key = request.url().toString()
        var cacheValue: String? = null
        // For a form POST with fields a=1 and b=2, params is "a=1,b=2" and the key becomes the URL
        // followed by "a=1,b=2". For any other request params is "".
        var params: String? = getPostParams(request)
        try {
            val response = chain.proceed(request)
            val result: Response
            if (response.isSuccessful) {
                //如果响应成功
                //缓存起来
                response.body()?.apply {
                    // string() reads the whole body and uses it up, so the original response
                    // cannot be returned afterwards.
                    cacheValue = string()
                    if (cacheValue == null) {
                        cacheValue = ""
                    }
                    diskLruCacheHelper.put(key + params, cacheValue)
                    Log.i(
                        "HttpRetrofit",
                        "--> Push Cache:" + key + " :Success"
                    )
                }
                result = getOnlineResponse(response, cacheValue)
            } else {
                result = response
            }
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            //网络请求异常，返回缓存数据
            var response = getCacheResponse(request, now)
            if (response == null) {
                //没有缓存数据，重新请求
                response = chain.proceed(request)
            }
            return response
        }
    }

    private fun getCacheResponse(request: Request, startTime: Long): Response? {
        Log.i("HttpRetrofit", "--> Try to Get Cache   --------")
        val url = request.url().url().toString()
        val params = getPostParams(request)
        //按url和参数查找缓存
        val value = diskLruCacheHelper.getAsString(url + params)
        if (value == null) {
            Log.i("HttpRetrofit", "<-- Get Cache Failure ---------")
            return null
        }
        // With a null media type the body has no content type. The response always has code 200,
        // protocol HTTP/1.0 and the message "from disk cache".
        val responseBody = ResponseBody.create(null, value)
        val response = Response.Builder().code(200).body(responseBody).request(request)
            .message("from disk cache").protocol(Protocol.HTTP_1_0).build()
        val elapsed = System.currentTimeMillis() - startTime
        Log.i(
            "HttpRetrofit", "<-- Get Cache: " + response.code() + " " + response
                .message() + " " + url + " (" + elapsed + "ms)"
        )
        Log.i("HttpRetrofit", "" + value)
        return response
    }


    /**
     * Copies the code, request, message, protocol and content type onto a body built from the
     * already-read text. The original headers are not copied.
     */
    private fun getOnlineResponse(response: Response, value: String?): Response {
        var responseBody = response.body()
        var builder: Response.Builder = Response.Builder().code(response.code())
        val responseBodyInternal = ResponseBody.create(responseBody?.contentType(), value!!)
        val newResponse = builder.body(responseBodyInternal).request(response.request()).message(
            response.message()
        ).protocol(response.protocol()).build()
        return newResponse
    }

    /**
     * Only a POST with a FormBody adds to the key. Names and values stay URL-encoded and are
     * joined as name=value pairs separated by commas.
     */
    private fun getPostParams(request: Request?): String {
        if ("POST" == request!!.method()) {
            var body: FormBody
            var builder = StringBuilder()
            if (request!!.body() !is FormBody) {
                return ""
            }
            body = request!!.body() as FormBody
            if (body != null) {
                for (i in 0..body.size() - 1) {
                    builder.append(body.encodedName(i)).append("=").append(body.encodedValue(i))
                        .append(",")
                }
                //去掉末尾的逗号
                if (builder.isNotEmpty()) {
                    // Drops the last comma, so "a=1,b=2," becomes "a=1,b=2".
                    builder.delete(builder.length - 1, builder.length)
                }
            }
            val params = builder.toString()
            builder.delete(0, builder.length)
            return params
        }
        return ""
    }

}
