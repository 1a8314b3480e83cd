/*
 * Parses a response body into an untyped fastjson structure through judge and a
 * serialize-then-parse pass.
 */
package com.rensaza.wangan.ui

import com.alibaba.fastjson.JSON
import com.rensaza.wangan.judge
import okhttp3.ResponseBody

fun parsePdaList(body: ResponseBody, marker: String, dataKey: String?): Any? {
    val data = judge(body, true, marker)
    val json: String
    // A null or empty dataKey keeps the entire judge result.
    val obj = if (!dataKey.isNullOrEmpty()) data.get(dataKey) else data
    json = JSON.toJSONString(obj)
    return JSON.parseObject(json, PdaListType().type)
}
