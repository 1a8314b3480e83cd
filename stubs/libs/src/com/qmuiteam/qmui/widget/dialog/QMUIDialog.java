// Replacement for QMUI 1.x QMUIDialog and the builders this app uses (message and multi-choice):
// a plain Dialog laid out in code with a title, a body and a row of action buttons.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {
    public QMUIDialog(Context context) {
        super(context);
    }

    public abstract static class QMUIDialogBuilder<T extends QMUIDialogBuilder> {
        protected final Context context;
        private String title;
        private final List<QMUIDialogAction> actions = new ArrayList<>();

        public QMUIDialogBuilder(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        public T setTitle(String title) {
            this.title = title;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T addAction(String text, QMUIDialogAction.ActionListener listener) {
            actions.add(new QMUIDialogAction(text, listener));
            return (T) this;
        }

        protected abstract View createContent(QMUIDialog dialog);

        public QMUIDialog show() {
            QMUIDialog dialog = new QMUIDialog(context);
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            int pad = dp(20);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, dp(8));
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                titleView.setTextColor(0xDE000000);
                titleView.setPadding(0, 0, 0, dp(12));
                root.addView(titleView);
            }
            View content = createContent(dialog);
            if (content != null) root.addView(content, new LinearLayout.LayoutParams(-1, 0, 1));
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.END);
            for (int i = 0; i < actions.size(); i++) row.addView(actions.get(i).buildButton(context, dialog, i));
            root.addView(row, new LinearLayout.LayoutParams(-1, -2));
            dialog.setContentView(root);
            dialog.show();
            return dialog;
        }

        protected int dp(int v) {
            return Math.round(v * context.getResources().getDisplayMetrics().density);
        }
    }

    public static class MessageDialogBuilder extends QMUIDialogBuilder<MessageDialogBuilder> {
        public MessageDialogBuilder(Context context) {
            super(context);
        }

        @Override
        protected View createContent(QMUIDialog dialog) {
            // No body is shown, so a message dialog has only its title and buttons; QMUI's
            // MessageDialogBuilder shows the text passed to setMessage, which this stub does not
            // have.
            return null;
        }
    }

    public static class MultiCheckableDialogBuilder extends QMUIDialogBuilder<MultiCheckableDialogBuilder> {
        private CharSequence[] items = new CharSequence[0];
        private DialogInterface.OnClickListener itemListener;
        private final List<CheckBox> boxes = new ArrayList<>();

        public MultiCheckableDialogBuilder(Context context) {
            super(context);
        }

        public MultiCheckableDialogBuilder addItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.itemListener = listener;
            return this;
        }

        // Indexes of the checked items, in list order.
        public int[] getCheckedItemIndexes() {
            List<Integer> checked = new ArrayList<>();
            for (int i = 0; i < boxes.size(); i++) if (boxes.get(i).isChecked()) checked.add(i);
            int[] result = new int[checked.size()];
            for (int i = 0; i < result.length; i++) result[i] = checked.get(i);
            return result;
        }

        @Override
        protected View createContent(final QMUIDialog dialog) {
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            boxes.clear();
            for (int i = 0; i < items.length; i++) {
                final int which = i;
                CheckBox box = new CheckBox(context);
                box.setText(items[i]);
                box.setMinHeight(dp(48));
                box.setOnClickListener(v -> {
                    if (itemListener != null) itemListener.onClick(dialog, which);
                });
                boxes.add(box);
                list.addView(box);
            }
            ScrollView scroll = new ScrollView(context);
            scroll.addView(list);
            return scroll;
        }
    }
}
