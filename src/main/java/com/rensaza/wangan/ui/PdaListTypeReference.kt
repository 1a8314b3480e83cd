/*
 * Keeps HttpResult<List<GoodsReservation>> as a runtime type, which a plain class literal would
 * lose.
 */
package com.rensaza.wangan.ui

import com.alibaba.fastjson.TypeReference
import com.rensaza.wangan.model.GoodsReservation
import com.rensaza.wangan.model.HttpResult

class PdaListTypeReference : TypeReference<HttpResult<List<GoodsReservation>>>()
