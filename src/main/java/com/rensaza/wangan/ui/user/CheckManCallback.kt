/*
 * Turns the check-person dialog's answers into a coroutine result: a chosen name resumes the
 * waiting caller, and cancelling the dialog cancels it.
 */
package com.rensaza.wangan.ui.user

import kotlinx.coroutines.CancellableContinuation

class CheckManCallback(private val cancellableContinuation: CancellableContinuation<String>): CheckManFragment.ICallback{
    override fun onSuccess(checkName: String) {
        cancellableContinuation.resumeWith(Result.success(checkName))
    }

    override fun onCancel() {
        cancellableContinuation.cancel()
    }
}
