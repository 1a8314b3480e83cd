/*
 * Gives the three base screen types the same pair of calls for showing and hiding their shared
 * KProgressHUD; each does nothing when kProgressHUD is null. showLoading first dismisses a visible
 * hub, so a second call restarts it rather than stacking it. It then shows the hub and adds a
 * LiveLoading observer for it to the screen's lifecycle.
 */
package com.rensaza.wangan

import com.rensaza.wangan.ui.base.BaseActivity
import com.rensaza.wangan.ui.base.BaseDialogFragment
import com.rensaza.wangan.ui.base.BaseFragment
import com.kaopiz.kprogresshud.KProgressHUD

fun BaseActivity.showLoading(label: String? = null) {
    kProgressHUD?.let { hub ->
        if (hub.isShowing) hub.dismiss()
        // A null or empty label leaves whatever label the hub already had.
        if (!label.isNullOrEmpty()) hub.setLabel(label)
        hub.show()
        lifecycle.addObserver(LiveLoading(hub))
    }
}

fun BaseActivity.dismissLoading() {
    kProgressHUD?.let {
        if (it.isShowing) {
            it.dismiss()
        }
    }
}

fun BaseFragment.showLoading(label: String? = null) {
    kProgressHUD?.let { hub ->
        if (hub.isShowing) hub.dismiss()
        if (!label.isNullOrEmpty()) hub.setLabel(label)
        hub.show()
        lifecycle.addObserver(LiveLoading(hub))
    }
}

fun BaseFragment.dismissLoading() {
    kProgressHUD?.let {
        if (it.isShowing) {
            it.dismiss()
        }
    }
}

fun BaseDialogFragment.showLoading(label: String? = null) {
    kProgressHUD?.let { hub ->
        if (hub.isShowing) hub.dismiss()
        if (!label.isNullOrEmpty()) hub.setLabel(label)
        hub.show()
        lifecycle.addObserver(LiveLoading(hub))
    }
}

fun BaseDialogFragment.dismissLoading() {
    kProgressHUD?.let {
        if (it.isShowing) {
            it.dismiss()
        }
    }
}
