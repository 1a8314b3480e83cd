/*
 * Broadcast receiver whose onReceive returns early on a null intent or a non-empty action and
 * otherwise takes no action.
 */
package com.rensaza.wangan.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BootBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        intent ?: return
        if (!intent.action.isNullOrEmpty()) {
            return
        }
    }
}
