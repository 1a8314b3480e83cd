/*
 * Turns a response body into one OrdinaryReservation: judge, given the service name, yields the
 * JSON, and the chosen part is then bound to the model.
 */
package com.rensaza.wangan.ui

import com.alibaba.fastjson.JSON
import com.rensaza.wangan.judge
import com.rensaza.wangan.model.OrdinaryReservation
import okhttp3.ResponseBody

/** 校验响应后，按 dataJsonString 取出数据（为空时取整个对象）并解析为普通预约详情。 */
internal fun parseOrdinaryReservationDetail(
    body: ResponseBody,
    serviceName: String,
    dataJsonString: String?
): OrdinaryReservation? {
    val json = judge(body, true, serviceName)
    val target: Any? = if (!dataJsonString.isNullOrEmpty()) json[dataJsonString] else json
    // Writing the value back to text lets fastjson bind an untyped value to the model; a missing
    // key gives a null target.
    return JSON.parseObject(JSON.toJSONString(target), OrdinaryReservationTypeReference().type)
}
