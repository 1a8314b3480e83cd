/*
 * Names four view classes in a BGABadge annotation on an empty marker class, for that library to
 * process.
 */
package com.rensaza.wangan

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import cn.bingoogolapple.badgeview.annotation.BGABadge

@BGABadge(
    View::class,
    ImageView::class,
    TextView::class,
    RadioButton::class
)
class BGABadgeInit
