/*
 * Captures the type of a response wrapping a RecordBean list for fastjson.
 */
package com.rensaza.wangan.ui

import com.alibaba.fastjson.TypeReference
import com.rensaza.wangan.model.HttpResult
import com.rensaza.wangan.model.RecordBean

class VehicleLogType : TypeReference<HttpResult<List<RecordBean>>>()
