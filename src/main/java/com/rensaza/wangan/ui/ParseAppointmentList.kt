/*
 * Converts a response body into HttpResult<List<OrdinaryReservation>>. It narrows the judge(true,
 * key) result, writes it back to JSON text and parses that text again.
 */
package com.rensaza.wangan.ui

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.rensaza.wangan.judge
import com.rensaza.wangan.model.HttpResult
import com.rensaza.wangan.model.OrdinaryReservation
import okhttp3.ResponseBody

fun parseAppointmentList(body: ResponseBody, key: String, dataKey: String?): HttpResult<List<OrdinaryReservation>> {
    val judge = body.judge( true, key)
    val json = JSON.toJSONString(when {
        // A null or empty dataKey keeps the whole judge result.
        !dataKey.isNullOrEmpty() -> {
            judge.get(dataKey)
        }
        else -> judge
    })

    return JSON.parseObject(json, object : TypeReference<HttpResult<List<OrdinaryReservation>>>() {}.type)
}
