/*
 * Shared OkHttpClient with default settings, built once on first access by a synchronized lazy.
 */
package com.rensaza.wangan.ui

import okhttp3.OkHttpClient

/** 默认配置的 OkHttpClient，首次使用时创建。 */
internal val ReservationOkHttpClient: OkHttpClient by lazy {
    OkHttpClient.Builder().build()
}
