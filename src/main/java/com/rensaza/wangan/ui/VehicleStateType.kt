/*
 * Captures OfficialCarStateHttpResult as the fastjson target type for vehicle state parsing.
 */
package com.rensaza.wangan.ui

import com.alibaba.fastjson.TypeReference
import com.rensaza.wangan.ui.official.OfficialCarStateHttpResult

class VehicleStateType : TypeReference<OfficialCarStateHttpResult>()
