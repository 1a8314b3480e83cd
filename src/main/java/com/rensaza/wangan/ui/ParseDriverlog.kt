/*
 * Parses a response body into HttpResult<List<DriverRecordBean>>. The judge(true, key) result, or
 * one field of it, is turned into JSON text and parsed again.
 */
package com.rensaza.wangan.ui

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.rensaza.wangan.judge
import com.rensaza.wangan.model.DriverRecordBean
import com.rensaza.wangan.model.HttpResult
import okhttp3.ResponseBody

/**
 * @param body 响应数据
 * @param key 响应标识
 * @param dataKey 要解析的结果集里的的具体字段
 */
fun parseDriverlog(body: ResponseBody, key: String, dataKey: String?): com.rensaza.wangan.model.HttpResult<List<DriverRecordBean>> {
    val judge = body.judge( true, key)
    val json = JSON.toJSONString(when {
        !dataKey.isNullOrEmpty() -> {
            judge.get(dataKey)
        }
        else -> judge
    })
    // The anonymous TypeReference keeps the nested generic type at runtime.
    return JSON.parseObject(json, object : TypeReference<HttpResult<List<DriverRecordBean>>>() {}.type)
}
