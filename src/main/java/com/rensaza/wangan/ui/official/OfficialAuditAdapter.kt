/*
 * Binds each OfficialReservation to a target_item_check row. The swipe menu opens only when
 * isOperate is true, and child clicks on delete and content are registered for the hosting screen
 * to handle. The state text is colored from the item, and the title and time lines are built from
 * a category code, the applicant and the start and end times.
 */
package com.rensaza.wangan.ui.official

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.rensaza.wangan.R
import com.rensaza.wangan.model.OfficialReservation

@Suppress("DEPRECATION")
class OfficialAuditAdapter @JvmOverloads constructor(private val isOperate: Boolean = false) :
        BaseQuickAdapter<OfficialReservation, BaseViewHolder>(R.layout.target_item_check) {

    override fun convert(helper: BaseViewHolder?, item: OfficialReservation?) {
        helper?.run {
            item?.run {
                val esml = getView<EasySwipeMenuLayout>(R.id.esml)
                // Both swipe directions follow isOperate, so with the default false the delete
                // menu can't be revealed.
                esml.setCanRightSwipe(isOperate)
                esml.setCanLeftSwipe(isOperate)
                addOnClickListener(R.id.delete)
                        .addOnClickListener(R.id.content)

                val tv_state = getView<TextView>(R.id.tv_state)
                // A null state is shown as empty text and written back to the item as "", so later
                // reads see a non-null value.
                tv_state.text = (state ?: "").also { state = it }

                // Any non-empty color must be a string that Color.parseColor accepts; a null or
                // empty color falls back to a fixed grey.
                if (!color.isNullOrEmpty()) {
                    tv_state.setTextColor(Color.parseColor(color))
                } else {
                    tv_state.setTextColor(Color.parseColor("#666666"))
                }

                // The codes "1", "2" and "3" pick specific labels, and any other value, including
                // null, gets the default label.
                val sType = when (fenlei) {
                    "1" -> "\u8f66\u8f86\u4f7f\u7528\u9884\u7ea6"
                    "2" -> "\u7ef4\u4fee\u4fdd\u517b\u9884\u7ea6"
                    "3" -> "\u91cd\u8981\u8f66\u8f86\u9884\u7ea6"
                    else -> {
                        "\u516c\u52a1\u8f66\u9884\u7ea6"
                    }
                }

                // sType is placed into the format string itself, so applicant fills its only %s.
                setText(R.id.tv_title, String.format("$sType-%s", applicant))
                        .setText(R.id.tv_time, String.format("\u5f00\u59cb\u65f6\u95f4\uff1a%s", startTime))
                        .setText(R.id.tv_end_time, String.format("\u7ed3\u675f\u65f6\u95f4\uff1a%s", endTime))
            }
        }
    }
}
