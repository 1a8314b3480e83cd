/*
 * Turns a response body into an HttpResult holding a list of OfficialReservation, using the entry
 * named by dataJsonString or the whole judged JSON.
 */
package com.rensaza.wangan.ui

import com.alibaba.fastjson.JSON
import com.rensaza.wangan.judge
import com.rensaza.wangan.model.HttpResult
import com.rensaza.wangan.model.OfficialReservation
import okhttp3.ResponseBody

/** 校验响应后，按 dataJsonString 取出数据（为空时取整个对象）并解析为车辆预约列表。 */
internal fun parseVehicleList(
    body: ResponseBody,
    serviceName: String,
    dataJsonString: String?
): HttpResult<List<OfficialReservation>>? {
    val json = judge(body, true, serviceName)
    // With dataJsonString "data" and a body {"data":{...}}, only the inner object is parsed; a
    // null or empty key parses the whole object.
    val target: Any? = if (!dataJsonString.isNullOrEmpty()) json[dataJsonString] else json
    return JSON.parseObject(JSON.toJSONString(target), VehicleListTypeReference().type)
}
