package com.rensaza.wangan.model

/**
 * isDelay.do parameters: the visit period to check.
 */
class AppointmentIfDelayRequestEntity {
    var visitStartTime: String? = null
    var visitEndTime: String? = null
}
