/*
 * Turns a response body into an HttpResult holding a list of VipReservation, through
 * VipAppointmentTypeReference.
 */
package com.rensaza.wangan.ui

import com.alibaba.fastjson.JSON
import com.rensaza.wangan.judge
import com.rensaza.wangan.model.HttpResult
import com.rensaza.wangan.model.VipReservation
import okhttp3.ResponseBody

/** 校验响应后，按 dataJsonString 取出数据（为空时取整个对象）并解析为 VIP 预约列表。 */
internal fun parseVipAppointment(
    body: ResponseBody,
    serviceName: String,
    dataJsonString: String?
): HttpResult<List<VipReservation>>? {
    val json = judge(body, true, serviceName)
    // A null or empty dataJsonString parses the whole object; otherwise a key absent from the JSON
    // leaves target null.
    val target: Any? = if (!dataJsonString.isNullOrEmpty()) json[dataJsonString] else json
    return JSON.parseObject(JSON.toJSONString(target), VipAppointmentTypeReference().type)
}
