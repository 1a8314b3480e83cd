// Stand-in for the WeCom (企业微信) SDK's log helper: writes to android.util.Log.
package com.tencent.wework.api.utils;

public class Log {
    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }
}
