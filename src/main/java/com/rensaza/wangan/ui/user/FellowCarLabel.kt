/*
 * Labels a fellow car for display: a car whose type is in the given special-type list shows its
 * type, and any other car shows its number.
 */
package com.rensaza.wangan.ui.user

import com.rensaza.wangan.model.FellowCar

internal class FellowCarLabel(private val specialCarType: Array<String>) : (FellowCar) -> CharSequence {
    override fun invoke(car: FellowCar): CharSequence {
        return if (specialCarType.contains(car.type)) car.type else car.number
    }
}
