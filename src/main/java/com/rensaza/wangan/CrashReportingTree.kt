package com.rensaza.wangan

import android.util.Log
import com.tencent.bugly.crashreport.CrashReport
import timber.log.Timber

/**
 * Release log tree: drops verbose and debug lines, writes the rest to logcat and reports logged
 * throwables of warning level and above to Bugly.
 */
class CrashReportingTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == Log.VERBOSE || priority == Log.DEBUG) return
        Log.println(priority, tag ?: "wangan", message)
        if (t != null && priority >= Log.WARN) CrashReport.postCatchedException(t)
    }
}
