/*
 * Completes a suspended appointment step with the dish choice: the dialog's times, restaurant and
 * kind are written into the request entity given at construction, which is then resumed as the
 * result; cancelling the dialog cancels the coroutine.
 */
package com.rensaza.wangan.ui.user

import com.rensaza.wangan.model.AppointmentInfoRequestEntity
import kotlinx.coroutines.CancellableContinuation

class DishesChoiceResultCallback(private val cancellableContinuation: CancellableContinuation<AppointmentInfoRequestEntity>,
                                 private val fragment: UserInputFragment, private val requestEntity: AppointmentInfoRequestEntity):
    DishesChoiceFragment.DishesChoiceCallback {
    override fun sure(startTime:String, endTime:String, restaurant:String, kind:String) {
        // These writes change the caller's own entity object before it is resumed.
        requestEntity.deliveryStartTime = startTime
        requestEntity.deliveryEndTime = endTime
        requestEntity.deliveryRestaurantName = restaurant
        requestEntity.deliveryKindName = kind
        cancellableContinuation.resumeWith(Result.success(requestEntity))
    }

    override fun cancel() {
        cancellableContinuation.cancel()
    }

}
