/*
 * Resumes a suspended coroutine with the reason the dialog returns, or cancels it, so the awaiting
 * caller gets a CancellationException instead.
 */
package com.rensaza.wangan.ui.user

import kotlinx.coroutines.CancellableContinuation

class ConstructReasonCallback(private val cancellableContinuation: CancellableContinuation<String>): ConstructReasonFragment.ReasonCallback {
    override fun onSuccess(reason: String) {
        cancellableContinuation.resumeWith(Result.success(reason))
    }

    override fun onCancel() {
        cancellableContinuation.cancel()
    }
}
