/*
 * Turns a response body into the type held by OfficialCarListTypeReference. It takes the
 * dataJsonString entry, or the whole judged JSON when that is null or empty, and returns the
 * result as Any?.
 */
package com.rensaza.wangan.ui

import com.alibaba.fastjson.JSON
import com.rensaza.wangan.judge
import okhttp3.ResponseBody

/** 校验响应后，按 dataJsonString 取出数据（为空时取整个对象）并解析为公务车列表。 */
internal fun parseOfficialCarList(body: ResponseBody, serviceName: String, dataJsonString: String?): Any? {
    val json = judge(body, true, serviceName)
    val target: Any? = if (!dataJsonString.isNullOrEmpty()) json[dataJsonString] else json
    return JSON.parseObject(JSON.toJSONString(target), OfficialCarListTypeReference().type)
}
