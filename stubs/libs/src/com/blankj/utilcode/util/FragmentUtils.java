// Replacement for blankj utilcode FragmentUtils: only the member this app calls, for support-library fragments.
package com.blankj.utilcode.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public final class FragmentUtils {
    private FragmentUtils() {
    }

    /** Puts fragment in place of whatever the container holds; isAddStack lets Back undo it. */
    public static void replace(FragmentManager fm, Fragment fragment, int containerId, boolean isAddStack) {
        FragmentTransaction ft = fm.beginTransaction().replace(containerId, fragment);
        if (isAddStack) ft.addToBackStack(null);
        ft.commit();
    }
}
