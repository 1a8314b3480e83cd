/*
 * Adapts the fellow-car picker to a coroutine: the selected car list becomes the resumed value,
 * and cancelling the picker cancels the waiting coroutine.
 */
package com.rensaza.wangan.ui.user

import com.rensaza.wangan.model.FellowCar
import kotlinx.coroutines.CancellableContinuation

class DeliveryCarInfoCallback (private val cancellableContinuation: CancellableContinuation<List<FellowCar>>):
    AddFellowCarFragment.FellowCarCallback {

    override fun onCancel() {
        cancellableContinuation.cancel()
    }

    /**
     * The list is passed on as given, so an empty selection still resumes normally.
     */
    override fun onSelectedCars(persons: List<FellowCar>) {
        cancellableContinuation.resumeWith(Result.success(persons))
    }

}
