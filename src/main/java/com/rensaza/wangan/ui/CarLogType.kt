/*
 * Captures the generic type of a car record list response for fastjson.
 */
package com.rensaza.wangan.ui

import com.alibaba.fastjson.TypeReference
import com.rensaza.wangan.model.CarRecordBean
import com.rensaza.wangan.model.HttpResult

class CarLogType : TypeReference<HttpResult<List<CarRecordBean>>>()
