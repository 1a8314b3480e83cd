/*
 * Receives the id and position of an item being deleted.
 */
package com.rensaza.wangan

interface ReservationDeleteCallback {

    fun onDelete(id: String, position: Int)

}
