// Replacement for the BGABadgeImageView that @BGABadge would generate: a ImageView that can show a badge.
package cn.bingoogolapple.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that passes each badge call to one BGABadgeViewHelper and draws the badge over the
 * image.
 */
public class BGABadgeImageView extends ImageView {
    private final BGABadgeViewHelper badge = new BGABadgeViewHelper(this);

    public BGABadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showCirclePointBadge() {
        badge.showCirclePointBadge();
    }

    public void showTextBadge(String badgeText) {
        badge.showTextBadge(badgeText);
    }

    public void showDrawableBadge(android.graphics.Bitmap bitmap) {
        badge.showDrawableBadge(bitmap);
    }

    public BGABadgeViewHelper getBadgeViewHelper() {
        return badge;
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
