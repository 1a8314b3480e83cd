/*
 * Reads a bare list of OfficialCarDriver from a response body, with no HttpResult wrapper. It
 * serializes the judge(true, key) result or its dataKey field and parses it again.
 */
package com.rensaza.wangan.ui

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.rensaza.wangan.judge
import com.rensaza.wangan.model.OfficialCarDriver
import okhttp3.ResponseBody

fun parseOfficialCarDriverList(body: ResponseBody, key: String, dataKey: String?): List<OfficialCarDriver> {
    val judge = body.judge( true, key)
    val json = JSON.toJSONString(when {
        !dataKey.isNullOrEmpty() -> {
            judge.get(dataKey)
        }
        else -> judge
    })

    return JSON.parseObject(json, object : TypeReference<List<OfficialCarDriver>>() {}.type)
}
