// Replacement for QMUI 1.x QMUIDialogAction: a dialog button whose listener gets the dialog and
// the action's index. Only the members this app calls.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.widget.Button;

public class QMUIDialogAction {
    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }

    private final String text;
    private final ActionListener listener;

    public QMUIDialogAction(String text, ActionListener listener) {
        this.text = text;
        this.listener = listener;
    }

    // The button does not close the dialog by itself: the listener decides, as in QMUI.
    Button buildButton(Context context, final QMUIDialog dialog, final int index) {
        Button button = new Button(context);
        button.setText(text);
        button.setBackground(null);
        button.setOnClickListener(v -> {
            if (listener != null) listener.onClick(dialog, index);
        });
        return button;
    }
}
