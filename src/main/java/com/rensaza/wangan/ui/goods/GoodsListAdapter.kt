/*
 * Binds each GoodsReservation to a target_item_check row and turns off swiping in both directions
 * on the row's swipe menu. It registers the content and delete views for child clicks, which
 * GoodsAuditFragment receives through onItemChildClick. It then fills in the status, title and
 * time texts.
 */
package com.rensaza.wangan.ui.goods

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.rensaza.wangan.R
import com.rensaza.wangan.model.GoodsReservation

class GoodsListAdapter : BaseQuickAdapter<GoodsReservation, BaseViewHolder>(R.layout.target_item_check) {

    override fun convert(helper: BaseViewHolder?, item: GoodsReservation?) {
        // A null holder or item leaves the row unbound.
        if (helper == null || item == null) return
        val view = helper.getView<EasySwipeMenuLayout>(R.id.esml)
        view.setCanRightSwipe(false)
        view.setCanLeftSwipe(false)
        helper.addOnClickListener(R.id.content)
        helper.addOnClickListener(R.id.delete)
        helper.getView<TextView>(R.id.tv_desc).apply {
            // A null state is replaced with "" on the item itself, so the model is changed here as
            // well as displayed.
            item.state = item.state.orEmpty()
            text = item.state
            // Uses the item's color string when it is non-empty; a null or empty color falls back
            // to gray #666666.
            if (item.color?.isNotEmpty() == true) {
                setTextColor(Color.parseColor(item.color))
            } else {
                setTextColor(Color.parseColor("#666666"))
            }
        }
        // A null applicant, startTime or endTime shows as just the label with nothing after it.
        helper.setText(R.id.tv_title, String.format("物品出入申请-%s", item.applicant.orEmpty()))
                .setText(R.id.tv_time, String.format("开始时间：%s", item.startTime.orEmpty()))
                .setText(R.id.tv_num, String.format("结束时间：%s", item.endTime.orEmpty()))
    }
}
