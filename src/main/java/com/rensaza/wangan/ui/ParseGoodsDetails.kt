/*
 * Reads one GoodsReservation. The judge(true, key) result, or its dataKey field, is written to
 * JSON text and parsed as a single object, not an HttpResult wrapper.
 */
package com.rensaza.wangan.ui

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.rensaza.wangan.judge
import com.rensaza.wangan.model.GoodsReservation
import okhttp3.ResponseBody

fun parseGoodsDetails(body: ResponseBody, key: String, dataKey: String?): GoodsReservation {
    val judge = body.judge( true, key)
    val json = JSON.toJSONString(when {
        !dataKey.isNullOrEmpty() -> {
            judge.get(dataKey)
        }
        else -> judge
    })

    return JSON.parseObject(json, object : TypeReference<GoodsReservation>() {}.type)
}
