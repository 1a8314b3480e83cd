/*
 * Turns a response body into an HttpResult holding a list of ReViewReservation, using the entry
 * named by dataJsonString or the whole judged JSON.
 */
package com.rensaza.wangan.ui

import com.alibaba.fastjson.JSON
import com.rensaza.wangan.judge
import com.rensaza.wangan.model.HttpResult
import com.rensaza.wangan.model.ReViewReservation
import okhttp3.ResponseBody

/** 校验响应后，按 dataJsonString 取出数据（为空时取整个对象）并解析为待审核预约列表。 */
internal fun parseUnReViewAppointment(
    body: ResponseBody,
    serviceName: String,
    dataJsonString: String?
): HttpResult<List<ReViewReservation>>? {
    val json = judge(body, true, serviceName)
    val target: Any? = if (!dataJsonString.isNullOrEmpty()) json[dataJsonString] else json
    // The full generic type makes the list elements ReViewReservation objects rather than plain
    // JSON maps.
    return JSON.parseObject(JSON.toJSONString(target), UnReViewAppointmentTypeReference().type)
}
