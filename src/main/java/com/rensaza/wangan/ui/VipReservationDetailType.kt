/*
 * Captures VipReservation as the fastjson target type for reservation detail parsing.
 */
package com.rensaza.wangan.ui

import com.alibaba.fastjson.TypeReference
import com.rensaza.wangan.model.VipReservation

class VipReservationDetailType : TypeReference<VipReservation>()
