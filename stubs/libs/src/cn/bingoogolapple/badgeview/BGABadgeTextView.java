// Replacement for the BGABadgeTextView that @BGABadge would generate: a TextView that can show a badge.
package cn.bingoogolapple.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class BGABadgeTextView extends TextView {
    private final BGABadgeViewHelper badge = new BGABadgeViewHelper(this);

    public BGABadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showCirclePointBadge() {
        badge.showCirclePointBadge();
    }

    public void hiddenBadge() {
        badge.hiddenBadge();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        badge.drawBadge(canvas);
    }
}
