/*
 * Captures OrdinaryReservation as a runtime type that fastjson's parseObject reads.
 */
package com.rensaza.wangan.ui

import com.alibaba.fastjson.TypeReference
import com.rensaza.wangan.model.OrdinaryReservation

class OrdinaryReservationTypeReference : TypeReference<OrdinaryReservation>()
