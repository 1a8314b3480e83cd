/*
 * Detects a burst of clicks on one view and then calls the activity's switch with the inverse of
 * ConstantValue.IS_ENABLE_SCREEN_TOUCH.
 */
package com.rensaza.wangan.ui.login

import android.os.SystemClock
import android.view.View

import com.rensaza.wangan.ConstantValue

import timber.log.Timber

// Toggles screen touch once the view has been clicked [counts] times within [duration] ms
internal class TouchToggleClickListener(
        private val activity: LoginActivity,
        private var hits: LongArray,
        private val duration: Long,
        private val counts: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Shifts the times left, so hits holds the latest click times, oldest first.
        System.arraycopy(hits, 1, hits, 0, hits.size - 1)
        hits[hits.size - 1] = SystemClock.uptimeMillis()
        // With five slots and 2000 ms, clicks from 0 to 1500 ms trigger, since 0 ≥ 1500 − 2000.
        // The new array then needs a fresh burst.
        if (hits[0] >= SystemClock.uptimeMillis() - duration) {
            hits = LongArray(counts)
            Timber.d("您已在[$duration]ms内连续点击【${hits.size}】次了！！！")
            activity.switch(!ConstantValue.IS_ENABLE_SCREEN_TOUCH)
        }
    }
}
