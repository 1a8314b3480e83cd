/*
 * Builds the Retrofit ApiService that the app's network calls go through. It wires an OkHttp
 * client with the cache interceptor, the fixed ConstantValue base URL and a fastjson converter.
 * The single instance is created lazily, under a lock, on first access.
 */
package com.rensaza.wangan.utils

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory
import com.rensaza.wangan.ConstantValue
import com.rensaza.wangan.MyApp
import com.rensaza.wangan.cache.disk.OkHttpCacheInterceptor
import kotlin.LazyThreadSafetyMode
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import timber.log.Timber

class ApiClient private constructor() {

    var apiService: ApiService

    companion object {
        val instance: ApiClient by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ApiClient()
        }
    }

    init {
        Timber.d("ApiClient初始化")
        val build = OkHttpClient.Builder()
        // MyApp.instance must already be set when ApiClient.instance is first read, because the
        // interceptor is built from its application context.
        build.addInterceptor(OkHttpCacheInterceptor(MyApp.instance.applicationContext))
        val okHttpClient = build.build()
        val retrofit = Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(ConstantValue.BASE_URL)
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .build()
        apiService = retrofit.create(ApiService::class.java)
    }
}
