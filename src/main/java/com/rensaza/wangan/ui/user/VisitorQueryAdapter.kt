/*
 * Binds OrdinaryReservation items into list_item_vister rows. The state text from
 * AppointmentStateUtil drives both whether a row may be swiped and the colour it is shown in.
 * convert also writes that text back into the item's state field. Taps on delete and layout_item
 * are registered as child clicks for the adapter's listener.
 */
package com.rensaza.wangan.ui.user

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.rensaza.wangan.R
import com.rensaza.wangan.model.OrdinaryReservation
import com.rensaza.wangan.utils.AppointmentStateUtil

class VisitorQueryAdapter(private val isOperate: Boolean = false) : BaseQuickAdapter<OrdinaryReservation, BaseViewHolder>(R.layout.list_item_vister) {

    override fun convert(helper: BaseViewHolder?, dataBean: OrdinaryReservation?) {
        // A null holder or item leaves the row unbound.
        if (null == helper || null == dataBean) return

        // state text paired with whether the item may be swiped
        val canSwipe = AppointmentStateUtil.getOrdinaryReservationCheckState(dataBean).run {
            // For example, a state containing 拒绝 allows swiping, while one containing only 审核 does
            // not.
            this to (contains("通过") || contains("拒绝") || contains("已录入") || contains("已扫描"))
        }

        helper.getView<EasySwipeMenuLayout>(R.id.esml).run {
            // Swiping in either direction needs both isOperate, which defaults to false, and a
            // swipable state.
            this.setCanRightSwipe(isOperate && canSwipe.second)
            this.setCanLeftSwipe(isOperate && canSwipe.second)
        }

        helper.getView<TextView>(R.id.tv_visitor_state).apply {
            this.text = canSwipe.first

            // This changes the model, so later reads of state return the displayed text.
            dataBean.state = canSwipe.first

            // The first matching branch wins, so a text containing both 通过 and 审核 is shown green.
            when {
                canSwipe.first.contains("通过") || canSwipe.first.contains("录入") -> this.setTextColor(Color.parseColor("#319f00"))
                canSwipe.first.contains("拒绝") -> this.setTextColor(Color.parseColor("#BEBEBE"))
                canSwipe.first.contains("审核") -> this.setTextColor(Color.parseColor("#e72600"))
                else -> this.setTextColor(Color.parseColor("#666666"))
            }
        }

        // Start and end times go on separate lines of the same view.
        helper.setText(R.id.tv_visitor_name, dataBean.interview)
                .setText(R.id.tv_visitor_time, "${dataBean.visitStartTime}\n${dataBean.visitEndTime}")
                .addOnClickListener(R.id.delete)
                .addOnClickListener(R.id.layout_item)

    }
}
