/*
 * Bridges the delay-confirmation dialog to a suspended coroutine: agreeing resumes it with the
 * flag given at construction, and disagreeing cancels it.
 */
package com.rensaza.wangan.ui.user

import kotlinx.coroutines.CancellableContinuation

class CheckIsDelayCallback(private val cancellableContinuation: CancellableContinuation<Boolean>,private val fragment: UserInputFragment,private val checkIfDelay:Boolean):
    ConfirmDelayFragment.DelayCallback {

    override fun onAgree() {
        cancellableContinuation.resumeWith(Result.success(checkIfDelay))
    }

    override fun onDisagree() {
        cancellableContinuation.cancel()
    }

}
