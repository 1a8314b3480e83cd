/*
 * Keeps HttpResult<List<ReViewReservation>> as a runtime type, so fastjson builds
 * ReViewReservation elements.
 */
package com.rensaza.wangan.ui

import com.alibaba.fastjson.TypeReference
import com.rensaza.wangan.model.HttpResult
import com.rensaza.wangan.model.ReViewReservation

class UnReViewAppointmentTypeReference : TypeReference<HttpResult<List<ReViewReservation>>>()
