// Replacement for Anko commons' dimension helpers: only the function this app calls.
package org.jetbrains.anko

import android.content.Context

/** dp to px for this Context's display density. */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
