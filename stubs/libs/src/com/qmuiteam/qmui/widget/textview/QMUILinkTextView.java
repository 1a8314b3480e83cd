// Replacement for QMUI's QMUILinkTextView: a TextView whose phone numbers, mail addresses and web URLs are
// tappable and reported to an OnLinkClickListener. Only the members this app calls.
package com.qmuiteam.qmui.widget.textview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QMUILinkTextView extends TextView {
    public interface OnLinkClickListener {
        void onTelLinkClick(String phoneNumber);

        void onMailLinkClick(String mailAddress);

        void onWebUrlLinkClick(String url);
    }

    private static final Pattern TEL = Pattern.compile("\\+?\\d[\\d-]{5,}\\d");
    private OnLinkClickListener listener;

    public QMUILinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null) {
            super.setText(null, type);
            return;
        }
        SpannableString s = new SpannableString(text);
        link(s, Patterns.WEB_URL, 2);
        link(s, Patterns.EMAIL_ADDRESS, 1);
        link(s, TEL, 0);
        super.setText(s, BufferType.SPANNABLE);
    }

    // kind: 0 phone, 1 mail, 2 web; a span is not laid over text that already has one.
    private void link(SpannableString s, Pattern pattern, final int kind) {
        Matcher m = pattern.matcher(s);
        while (m.find()) {
            if (s.getSpans(m.start(), m.end(), ClickableSpan.class).length > 0) continue;
            final String found = m.group();
            s.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener == null) return;
                    if (kind == 0) listener.onTelLinkClick(found);
                    else if (kind == 1) listener.onMailLinkClick(found);
                    else listener.onWebUrlLinkClick(found);
                }
            }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
