/*
 * Keeps HttpResult<List<OfficialReservation>> as a runtime type, so fastjson builds
 * OfficialReservation elements.
 */
package com.rensaza.wangan.ui

import com.alibaba.fastjson.TypeReference
import com.rensaza.wangan.model.HttpResult
import com.rensaza.wangan.model.OfficialReservation

class VehicleListTypeReference : TypeReference<HttpResult<List<OfficialReservation>>>()
