// Replacement for Android-PickerView's OnTimeSelectListener: gets the picked date and the view
// passed to show(View) (the picker's own view when none was passed).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
