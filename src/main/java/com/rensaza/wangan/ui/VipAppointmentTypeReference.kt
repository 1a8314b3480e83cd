/*
 * Keeps HttpResult<List<VipReservation>> as a runtime type, so fastjson builds VipReservation
 * elements.
 */
package com.rensaza.wangan.ui

import com.alibaba.fastjson.TypeReference
import com.rensaza.wangan.model.HttpResult
import com.rensaza.wangan.model.VipReservation

class VipAppointmentTypeReference : TypeReference<HttpResult<List<VipReservation>>>()
