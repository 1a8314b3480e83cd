// Replacement for BGABadgeView's @BGABadge: lists the view classes that get badge variants. No processor
// runs; the badge views this app uses (BGABadgeTextView, BGABadgeImageView) are written by hand beside it.
package cn.bingoogolapple.badgeview.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface BGABadge {
    Class<?>[] value();
}
