// Stand-in for Tinker, Bugly's hot-patch engine (not served): the log that Beta.installTinker()
// writes to when no patch application is installed.
package com.tencent.tinker.lib.util;

import android.util.Log;

public final class TinkerLog {
    public static void e(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}
