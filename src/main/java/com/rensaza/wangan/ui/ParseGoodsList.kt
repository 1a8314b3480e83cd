/*
 * Turns a response body into HttpResult<List<GoodsReservation>>. It serializes the judge(true,
 * key) result, or just its dataKey field, and parses that JSON back.
 */
package com.rensaza.wangan.ui

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.rensaza.wangan.judge
import com.rensaza.wangan.model.GoodsReservation
import com.rensaza.wangan.model.HttpResult
import okhttp3.ResponseBody

fun parseGoodsList(body: ResponseBody, key: String, dataKey: String?): HttpResult<List<GoodsReservation>> {
    val judge = body.judge( true, key)
    val json = JSON.toJSONString(when {
        !dataKey.isNullOrEmpty() -> {
            judge.get(dataKey)
        }
        else -> judge
    })

    // The TypeReference subclass carries the full nested type, so elements deserialize as
    // GoodsReservation.
    return JSON.parseObject(json, object : TypeReference<HttpResult<List<GoodsReservation>>>() {}.type)
}
