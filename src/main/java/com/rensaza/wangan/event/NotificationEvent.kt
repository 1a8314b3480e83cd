/*
 * Carries optional extra text; isJump defaults to false when omitted.
 */
package com.rensaza.wangan.event

data class NotificationEvent(val extra:String?,val isJump:Boolean=false)
