/*
 * Fills each target_item_check row from a GoodsReservation: the title, the start and end times,
 * and a state label in the item's own color. Swiping is turned off in both directions. Taps on the
 * content and delete views go to the adapter's child-click listener, and null text becomes an
 * empty string.
 */
package com.rensaza.wangan.ui.goods

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.rensaza.wangan.R
import com.rensaza.wangan.model.GoodsReservation

class GoodsAuditAdapter : BaseQuickAdapter<GoodsReservation, BaseViewHolder>(R.layout.target_item_check) {

    override fun convert(helper: BaseViewHolder?, item: GoodsReservation?) {
        if (helper == null || item == null) {
            return
        }

        val easySwipeMenuLayout: EasySwipeMenuLayout = helper.getView(R.id.esml)
        // Both swipe directions are turned off, so dragging the row does not open its swipe menu.
        easySwipeMenuLayout.setCanRightSwipe(false)
        easySwipeMenuLayout.setCanLeftSwipe(false)
        // The content id comes from the QMUI library's R class, not the app's.
        helper.addOnClickListener(com.qmuiteam.qmui.R.id.content)
        helper.addOnClickListener(R.id.delete)

        val tvState = helper.getView(R.id.tv_state) as TextView
        tvState.text = item.state ?: ""
        // Color.parseColor throws IllegalArgumentException for text it can't read. A null or empty
        // color gets the layout's #666666.
        if (!item.color.isNullOrEmpty()) {
                tvState.setTextColor(Color.parseColor(item.color))
        } else {
            tvState.setTextColor(Color.parseColor("#666666"))
        }
        // The applicant follows a fixed label and a dash; a null applicant leaves the title ending
        // in the dash.
        helper.setText(R.id.tv_title, "物品出入申请-${item.applicant?:""}")
                .setText(R.id.tv_carno, String.format("开始时间：%s", item.startTime ?: ""))
                .setText(R.id.tv_intime, String.format("结束时间：%s", item.endTime ?: ""))

    }

}
