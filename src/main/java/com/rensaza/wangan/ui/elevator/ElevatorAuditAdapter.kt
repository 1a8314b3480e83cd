/*
 * Binds each ElevatorReservation into a swipeable list row. AppointmentStateUtil turns the
 * reservation into a state text, and that one text drives three things: whether swiping is
 * allowed, the colour of the status label, and the value written back into the item's state field.
 * Clicks on the delete and content children are registered so the hosting screen receives them as
 * item-child clicks.
 */
package com.rensaza.wangan.ui.elevator

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.rensaza.wangan.R
import com.rensaza.wangan.model.ElevatorReservation
import com.rensaza.wangan.utils.AppointmentStateUtil

/**
 * 货梯门预约审核Adapter
 */
class ElevatorAuditAdapter(private val isOperate:Boolean = false) : BaseQuickAdapter<ElevatorReservation, BaseViewHolder>(R.layout.target_item_check) {
    override fun convert(helper: BaseViewHolder?, data: ElevatorReservation?) {
        if (null != helper && null != data) {
            val menuLayout = helper.getView<EasySwipeMenuLayout>(R.id.esml)
            val state = AppointmentStateUtil.getElevatorReservationCheckState(data)
            // 已处理（通过、拒绝、已录入、已扫描）的预约才可滑动
            val canOperate = isOperate && (state.contains("通过") || state.contains("拒绝") || state.contains("已录入") || state.contains("已扫描"))

            // Swiping opens in both directions only when the adapter was built with isOperate true
            // and the state is already handled. For example, a state containing "未审核" stays locked
            // even when isOperate is true.
            menuLayout.setCanRightSwipe(canOperate)
            menuLayout.setCanLeftSwipe(canOperate)
            // item添加点击事件
            helper.addOnClickListener(R.id.delete)
                    .addOnClickListener(R.id.content)
            val tvState = helper.getView<TextView>(R.id.tv_state)
            // Checked in this order: approved or entered is green, then rejected grey, then
            // anything containing "审核" red; any other state gets the layout's #666666.
            if (state.contains("通过") || state.contains("录入")) {
                tvState.setTextColor(Color.parseColor("#319f00"))
            } else if (state.contains("拒绝")) {
                tvState.setTextColor(Color.parseColor("#BEBEBE"))
            } else if (state.contains("审核")) {
                tvState.setTextColor(Color.parseColor("#e72600"))
            } else {
                tvState.setTextColor(Color.parseColor("#666666"))
            }
            tvState.text = state
            // Overwritten on every bind, so after the row is shown the item's state field holds
            // exactly the text in the label.
            data.state = state

            helper.setText(R.id.tv_title, "货梯门预约-${data.elevatorCreater}")
                    .setText(R.id.vip_start_time_tv, "开始时间 :${data.visitStartTime}")
                    .setText(R.id.vip_end_time_tv, "结束时间 :${data.visitEndTime}")
        }
    }
}
