/*
 * Parses a response body into a RecordBean list result through judge and a fastjson round trip.
 */
package com.rensaza.wangan.ui

import com.alibaba.fastjson.JSON
import com.rensaza.wangan.judge
import okhttp3.ResponseBody

fun parseVehicleLog(body: ResponseBody, marker: String, dataKey: String?): Any? {
    val data = judge(body, true, marker)
    val json: String
    val obj = if (!dataKey.isNullOrEmpty()) data.get(dataKey) else data
    // Re-serializing the chosen node lets fastjson rebind it to the captured generic type.
    json = JSON.toJSONString(obj)
    return JSON.parseObject(json, VehicleLogType().type)
}
