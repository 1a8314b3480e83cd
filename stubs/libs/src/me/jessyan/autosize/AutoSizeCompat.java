// Stand-in for AndroidAutoSize's AutoSizeCompat (rescales the screen density to a design width
// set in the manifest). This app sets no design width and its layouts are written in plain dp,
// so both calls leave the system density as it is.
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
    }

    public static void cancelAdapt(Resources resources) {
    }
}
