/*
 * Fastjson TypeReference subclass that keeps the List<OfficialCar> element type for runtime
 * deserialization.
 */
package com.rensaza.wangan.ui

import com.alibaba.fastjson.TypeReference
import com.rensaza.wangan.model.OfficialCar

class OfficialCarListTypeReference : TypeReference<List<OfficialCar>>()
