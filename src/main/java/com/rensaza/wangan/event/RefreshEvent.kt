/*
 * Refresh events report through force() whether refreshing must be forced.
 */
package com.rensaza.wangan.event

interface RefreshEvent {
    fun force(): Boolean
}
