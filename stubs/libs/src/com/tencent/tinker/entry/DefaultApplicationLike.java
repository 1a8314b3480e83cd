// Stand-in for Tinker, Bugly's hot-patch engine (not served): the base class of Bugly's
// TinkerApplicationLike. No patch is ever loaded.
package com.tencent.tinker.entry;

import android.app.Application;
import android.content.Intent;

public class DefaultApplicationLike extends ApplicationLike {
    public DefaultApplicationLike(Application application, int tinkerFlags, boolean verifyMd5,
                                  long applicationStartElapsedTime, long applicationStartMillisTime,
                                  Intent tinkerResultIntent) {
    }
}
