// Replacement for QMUI's QMUIEmptyView: the app only creates one (a placeholder shown in place of an empty list),
// so it is an empty FrameLayout.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class QMUIEmptyView extends FrameLayout {
    public QMUIEmptyView(Context context) {
        super(context);
    }
}
