/*
 * Maps the delivery confirmation dialog's two answers to the string codes "1" and "0" that resume
 * a waiting coroutine; declining resumes rather than cancels.
 */
package com.rensaza.wangan.ui.user

import kotlinx.coroutines.CancellableContinuation

class DeliveryConfirmCallback (private val cancellableContinuation: CancellableContinuation<String>):
    DeliveryConfirmFragment.OnDeliveryConfirmCallback {

    override fun agree() {
        cancellableContinuation.resumeWith(Result.success("1"))
    }

    override fun disagree() {
        cancellableContinuation.resumeWith(Result.success("0"))
    }

}
