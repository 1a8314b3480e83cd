/*
 * Observes a lifecycle and dismisses the held KProgressHUD, if any, when the owner is destroyed,
 * so it does not outlive it.
 */
package com.rensaza.wangan

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent

import com.kaopiz.kprogresshud.KProgressHUD

internal class LiveLoading(val kProgressHUD: KProgressHUD?) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        kProgressHUD?.dismiss()
    }
}
