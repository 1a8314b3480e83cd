// Replacement for Android-PickerView's TimePickerView: a dialog with one NumberPicker per shown
// field (year, month, day, hour, minute, second), starting at the current time. Submit passes the
// picked date to the OnTimeSelectListener. Only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Each show() builds fresh pickers; every value change and Submit call read(), which rebuilds the
 * shared calendar, takes hidden fields from its current values and turns the one-based month and
 * the half-hour index into calendar values.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final TimePickerBuilder options;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final Calendar calendar = Calendar.getInstance();

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
    }

    public void show() {
        show(null);
    }

    public void show(final View clicked) {
        calendar.setTimeInMillis(System.currentTimeMillis());
        final LinearLayout row = new LinearLayout(options.context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            pickers[i] = null;
            if (!options.type[i]) continue;
            NumberPicker picker = new NumberPicker(options.context);
            int value = calendar.get(FIELDS[i]);
            if (i == 0) { picker.setMinValue(1900); picker.setMaxValue(2100); }
            else if (i == 1) { picker.setMinValue(1); picker.setMaxValue(12); value++; }
            else if (i == 2) { picker.setMinValue(1); picker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH)); }
            else if (i == 4 && options.half) {
                picker.setMinValue(0); picker.setMaxValue(1);
                picker.setDisplayedValues(new String[]{"00", "30"});
                value = value < 30 ? 0 : 1;
            } else { picker.setMinValue(0); picker.setMaxValue(i == 3 ? 23 : 59); }
            picker.setValue(value);
            picker.setOnValueChangedListener((p, oldVal, newVal) -> read());
            pickers[i] = picker;
            row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView label = new TextView(options.context);
            label.setText(options.labels[i]);
            row.addView(label);
        }
        read();
        new AlertDialog.Builder(options.context)
                .setView(row)
                .setNegativeButton(options.cancelText, null)
                .setPositiveButton(options.submitText, (d, which) -> {
                    read();
                    // With no view given to show(), the row of pickers goes to the listener here,
                    // whereas the library passes null.
                    options.listener.onTimeSelect(calendar.getTime(), clicked != null ? clicked : row);
                })
                .show();
    }

    // Copies the pickers into the calendar and keeps the day within the picked month.
    private void read() {
        int[] v = new int[6];
        for (int i = 0; i < 6; i++) {
            v[i] = pickers[i] == null ? calendar.get(FIELDS[i]) : pickers[i].getValue();
            if (pickers[i] != null && i == 1) v[i]--;
            if (pickers[i] != null && i == 4 && options.half) v[i] *= 30;
        }
        calendar.set(v[0], v[1], 1, v[3], v[4], v[5]);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (pickers[2] != null) pickers[2].setMaxValue(maxDay);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(v[2], maxDay));
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
