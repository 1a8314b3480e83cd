/*
 * A refresh event whose force() always returns false, never forcing.
 */
package com.rensaza.wangan.event

class DataRefreshEvent : RefreshEvent {
   override fun force(): Boolean = false
}
