/*
 * Reads a response body as HttpResult<List<ElevatorReservation>>. It serializes the judge(true,
 * key) result or its dataKey field, then parses the text into that type.
 */
package com.rensaza.wangan.ui

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.rensaza.wangan.judge
import com.rensaza.wangan.model.ElevatorReservation
import com.rensaza.wangan.model.HttpResult
import okhttp3.ResponseBody

fun parseElevatorAppointmentList(body: ResponseBody, key: String, dataKey: String?): HttpResult<List<ElevatorReservation>> {
    val judge = body.judge( true, key)
    val json = JSON.toJSONString(when {
        // With dataKey "data", only judge.get("data") is serialized.
        !dataKey.isNullOrEmpty() -> {
            judge.get(dataKey)
        }
        else -> judge
    })

    return JSON.parseObject(json, object : TypeReference<HttpResult<List<ElevatorReservation>>>() {}.type)
}
