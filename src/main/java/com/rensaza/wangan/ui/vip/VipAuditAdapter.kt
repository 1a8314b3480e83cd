/*
 * Binds VIP reservations into swipeable rows. AppointmentStateUtil computes a review-state text
 * for each reservation, and that text decides two things: whether swipe-to-delete is enabled and
 * which color the state label gets. Both the state and a title string are written back into the
 * reservation object. Taps on the delete button and the content view are forwarded as child
 * clicks, which the adapter's item-child click listener tells apart by view id.
 */
package com.rensaza.wangan.ui.vip

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.rensaza.wangan.R
import com.rensaza.wangan.model.VipReservation
import com.rensaza.wangan.utils.AppointmentStateUtil

/**
 * isOperate defaults to false, so the no-argument constructor, which JvmOverloads also exposes to
 * Java, builds rows that never swipe.
 */
class VipAuditAdapter @JvmOverloads constructor(private val isOperate: Boolean = false) : BaseQuickAdapter<VipReservation, BaseViewHolder>(R.layout.target_item_check) {

    override fun convert(helper: BaseViewHolder?, data: VipReservation?) {
        if (helper == null || data == null) return@convert
        val easySwipeMenuLayout = helper.getView<EasySwipeMenuLayout>((R.id.esml))
        val state = AppointmentStateUtil.getVipReservationCheckState(data)
        // 只有包含'已录入'，'已扫描'，'通过'，'拒绝'字样的才允许侧滑删除
        val canDelete = state.contains("通过") || state.contains("拒绝") || state.contains("已录入") || state.contains("已扫描")
        // Both swipe directions follow the same flag. For example, isOperate true with a state
        // such as "审核中" contains none of the four words, so the row stays fixed.
        easySwipeMenuLayout.setCanRightSwipe(isOperate && canDelete)
        easySwipeMenuLayout.setCanLeftSwipe(isOperate && canDelete)

        helper.addOnClickListener(R.id.delete)
                .addOnClickListener(com.qmuiteam.qmui.R.id.content)
        val tvState: TextView = helper.getView(R.id.target_status)
        // Checked in this order, so a state containing both "通过" and "审核" turns green; a state
        // matching none gets the layout's #666666.
        if (state.contains("通过") || state.contains("录入"))
            tvState.setTextColor(Color.parseColor("#319f00"))
        else if (state.contains("拒绝"))
            tvState.setTextColor(Color.parseColor("#BEBEBE"))
        else if (state.contains("审核"))
            tvState.setTextColor(Color.parseColor("#e72600"))
        else
            tvState.setTextColor(Color.parseColor("#666666"))
        tvState.text = state
        // state and text are stored on the item only when its row binds, so an item that has never
        // been shown does not have them filled in.
        data.state = state
        // A null vipCompany or denyReason appears as the literal text "null", both in this title
        // and in data.text below.
        helper.setText(R.id.tv_title, "贵宾预约-${data.vipCompany}-${data.denyReason}")
                .setText(R.id.visit_time_short, "开始时间 :" + data.visitStartTime)
                .setText(R.id.tv_phone, "结束时间 :" + data.visitEndTime)
        data.text= data.vipCompany+"-"+data.denyReason
    }
}
