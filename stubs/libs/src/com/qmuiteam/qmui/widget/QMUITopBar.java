// Replacement for QMUI 1.x QMUITopBar: a bar with a centred title and buttons added from the left
// and right edges. Only the members this app calls.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class QMUITopBar extends RelativeLayout {
    private final TextView titleView;
    private int lastLeftId, lastRightId;

    public QMUITopBar(Context context) {
        this(context, null);
    }

    public QMUITopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(dp(56));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine();
        titleView.setTextColor(0xDE000000);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(titleView, lp);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public TextView setTitle(String title) {
        titleView.setText(title);
        return titleView;
    }

    public ImageButton addLeftBackImageButton() {
        ImageButton back = new ImageButton(getContext());
        back.setImageDrawable(AppCompatResources.getDrawable(getContext(), android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material));
        back.setBackground(null);
        back.setPadding(dp(12), dp(12), dp(12), dp(12));
        back.setContentDescription("返回");
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The back button gets a freshly generated id here, where QMUI gives it the fixed resource
        // id qmui_topbar_item_left_back and its own back icon, so code cannot look it up by that
        // id.
        back.setId(View.generateViewId());
        addSide(back, lp, true);
        return back;
    }

    public Button addRightTextButton(String text, int id) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setBackground(null);
        button.setMinWidth(0);
        button.setId(id);
        addSide(button, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT), false);
        return button;
    }

    public void addRightView(View view, int id, LayoutParams lp) {
        view.setId(id);
        addSide(view, lp, false);
    }

    // Stacks the view inward from the left or right edge, after the views added before it.
    private void addSide(View view, LayoutParams lp, boolean left) {
        int last = left ? lastLeftId : lastRightId;
        if (last != 0) lp.addRule(left ? RIGHT_OF : LEFT_OF, last);
        else lp.addRule(left ? ALIGN_PARENT_LEFT : ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(view, lp);
        if (left) lastLeftId = view.getId(); else lastRightId = view.getId();
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }
}
