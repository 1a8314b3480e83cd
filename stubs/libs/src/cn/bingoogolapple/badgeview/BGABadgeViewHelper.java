// Replacement for BGABadgeView's BGABadgeViewHelper: draws a red dot, a red pill with white text or a bitmap in the
// top right corner of its view (a bitmap may go to the bottom right instead).
package cn.bingoogolapple.badgeview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Keeps one badge state for its view: hidden, red dot, red pill with white text, or a bitmap. Each
 * setter invalidates the view so that drawBadge, called from the view's draw, repaints it. Margins
 * are in dp, scaled by the screen density. A non-null text clears any bitmap, and only a bitmap
 * follows RightBottom.
 */
public class BGABadgeViewHelper {
    public enum BadgeGravity { RightTop, RightBottom }

    private final View view;
    private BadgeGravity gravity = BadgeGravity.RightTop;
    private int marginH = 2, marginV = 2;
    private Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean showing;
    private String text;

    public BGABadgeViewHelper(View view) {
        this.view = view;
        density = view.getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * view.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void showCirclePointBadge() {
        bitmap = null;
        show(null);
    }

    public void showTextBadge(String badgeText) {
        show(badgeText);
    }

    public void setBadgeGravity(BadgeGravity gravity) {
        this.gravity = gravity;
        view.invalidate();
    }

    public void setBadgeHorizontalMarginDp(int marginDp) {
        marginH = marginDp;
        view.invalidate();
    }

    public void setBadgeVerticalMarginDp(int marginDp) {
        marginV = marginDp;
        view.invalidate();
    }

    public void showDrawableBadge(Bitmap bitmap) {
        this.bitmap = bitmap;
        show(null);
    }

    public void hiddenBadge() {
        showing = false;
        view.invalidate();
    }

    private void show(String badgeText) {
        if (badgeText != null) bitmap = null;
        text = badgeText;
        showing = true;
        view.invalidate();
    }

    public void drawBadge(Canvas canvas) {
        if (!showing) return;
        float right = view.getScrollX() + view.getWidth() - marginH * density;
        float top = view.getScrollY() + marginV * density;
        if (bitmap != null) {
            if (gravity == BadgeGravity.RightBottom) top = view.getScrollY() + view.getHeight() - marginV * density - bitmap.getHeight();
            canvas.drawBitmap(bitmap, right - bitmap.getWidth(), top, null);
            return;
        }
        paint.setColor(Color.RED);
        if (text == null) {
            float radius = 4 * density;
            canvas.drawCircle(right - radius, top + radius, radius, paint);
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float pad = 3 * density;
        float height = fm.descent - fm.ascent + pad;
        RectF pill = new RectF(right - Math.max(height, paint.measureText(text) + 2 * pad), top, right, top + height);
        canvas.drawRoundRect(pill, height / 2, height / 2, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, pill.centerX(), pill.centerY() - (fm.ascent + fm.descent) / 2, paint);
    }
}
