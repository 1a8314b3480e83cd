/*
 * Binds each OrdinaryReservation to a swipeable list row that shows its check state, a composed
 * title and the visit times. The state text comes from AppointmentStateUtil. It sets the state
 * colour and, together with isOperate, decides whether the row's swipe menu with its delete button
 * can open. convert also writes the state and the title back onto the bound item.
 */
package com.rensaza.wangan.ui.staff

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.rensaza.wangan.R
import com.rensaza.wangan.model.OrdinaryReservation
import com.rensaza.wangan.utils.AppointmentStateUtil

class VisitorAuditAdapter(private val isOperate: Boolean = false) :
        BaseQuickAdapter<OrdinaryReservation, BaseViewHolder>(R.layout.target_item_check) {


    override fun convert(helper: BaseViewHolder?, data: OrdinaryReservation?) {
        if (helper == null || data == null) return


        val easySwipeMenuLayout = helper.getView<EasySwipeMenuLayout>(R.id.esml)
        val state = AppointmentStateUtil.getOrdinaryReservationCheckState(data)
        // Swiping, and with it the delete button, is allowed only when isOperate is true and the
        // state contains one of these four words. A state containing only "审核" keeps the row
        // fixed.
        val canDelete = state.contains("通过") || state.contains("拒绝") || state.contains("已录入") || state.contains("已扫描")
        easySwipeMenuLayout.setCanRightSwipe(isOperate && canDelete)
        easySwipeMenuLayout.setCanLeftSwipe(isOperate && canDelete)

        // Taps on delete and content go to the adapter's item-child click listener, so the host
        // can tell them apart by view id.
        helper.addOnClickListener(R.id.delete)
                .addOnClickListener(R.id.content)

        val tvState = helper.getView<TextView>(R.id.tv_state)
        // The first match wins. A state matching none of these gets the layout's #666666.
        when {
            state.contains("通过") -> {
                tvState.setTextColor(Color.parseColor("#319f00"))
            }
            state.contains("录入") -> {
                tvState.setTextColor(Color.parseColor("#319f00"))
            }
            state.contains("拒绝") -> {
                tvState.setTextColor(Color.parseColor("#BEBEBE"))
            }
            state.contains("审核") -> {
                tvState.setTextColor(Color.parseColor("#e72600"))
            }
            else -> {
                tvState.setTextColor(Color.parseColor("#666666"))
            }
        }
        tvState.text = state



        // Overwrites the item's state with the computed text each time the row binds.
        data.state = state
        val builder = StringBuilder()
        // isDelivery "1" wins over isDelay. Otherwise isDelay "0" gives the overtime label, and
        // any other value, null included, gives the ordinary one. For example, isDelivery "0",
        // isDelay "0", isConstruct "1", company A and visitor B give "加班预约-施工-A-B".
        if ("1" == data.isDelivery) {
            builder.append("送菜预约-")
        } else {
            if ("0" == data.isDelay) {
                builder.append("加班预约-")
            } else {
                //普通
                builder.append("普通预约-")
            }
        }

        if ("1" == data.isConstruct) {
            builder.append("施工-")
        }

        builder.append(data.createCompanyname).append("-").append(data.visitorName)

        helper
                .setText(R.id.tv_title, builder.toString())
                .setText(R.id.tv_start_time, "开始时间 :" + data.visitStartTime)
                .setText(R.id.tv_end_time, "结束时间 :" + data.visitEndTime)
        // The item keeps the same title string that the row shows.
        data.text = builder.toString()
    }
}
