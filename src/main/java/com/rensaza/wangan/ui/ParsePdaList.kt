/*
 * Turns a response body into an HttpResult of GoodsReservation items through PdaListTypeReference,
 * which keeps the list's element type.
 */
package com.rensaza.wangan.ui

import com.alibaba.fastjson.JSON
import com.rensaza.wangan.judge
import com.rensaza.wangan.model.GoodsReservation
import com.rensaza.wangan.model.HttpResult
import okhttp3.ResponseBody

/** 校验响应后，按 dataJsonString 取出数据（为空时取整个对象）并解析为物品预约列表。 */
internal fun parsePdaList(
    body: ResponseBody,
    serviceName: String,
    dataJsonString: String?
): HttpResult<List<GoodsReservation>>? {
    val json = judge(body, true, serviceName)
    // A null or empty dataJsonString takes the whole object; otherwise a key absent from the JSON
    // leaves target null.
    val target: Any? = if (!dataJsonString.isNullOrEmpty()) json[dataJsonString] else json
    return JSON.parseObject(JSON.toJSONString(target), PdaListTypeReference().type)
}
