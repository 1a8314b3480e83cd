/*
 * Binds each OrdinaryReservation to an item_qrcode row in a BaseQuickAdapter list. For each row,
 * convert sets whether the swipe menu can open, takes the status text from AppointmentStateUtil
 * and colours it, then fills the interviewee, time and visitor fields. Taps on the delete button
 * and on the content area are registered as child clicks, so the hosting screen handles them
 * through the adapter's child-click listener.
 */
package com.rensaza.wangan.ui.communication

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.rensaza.wangan.R
import com.rensaza.wangan.model.OrdinaryReservation
import com.rensaza.wangan.utils.AppointmentStateUtil

/**
 * isOperate is fixed at construction, and with the default false no row can be swiped open.
 */
class CommunicationAdapter(private val isOperate: Boolean = false) :
    BaseQuickAdapter<OrdinaryReservation, BaseViewHolder>(R.layout.item_qrcode) {
    override fun convert(helper: BaseViewHolder?, item: OrdinaryReservation?) {
        if (helper == null || item == null) return
        val swipeMenuLayout = helper.getView<EasySwipeMenuLayout>(R.id.esml)
        val isScanned = "1" == item.isScanned
        // Both swipe directions are allowed only in operate mode and only when isScanned is
        // exactly the string "1"; any other value, null included, keeps the menu shut.
        swipeMenuLayout.setCanRightSwipe(isOperate && isScanned)
        swipeMenuLayout.setCanLeftSwipe(isOperate && isScanned)
        val tvStatus = helper.getView<TextView>(R.id.tv_status)
        val checkState = AppointmentStateUtil.getOrdinaryReservationCheckState(item)
        // Status text colour follows the check state; the scan states override it
        when {
            // The branches are tried in order, so a state that contains substrings from more than
            // one branch takes the colour of the first match.
            checkState.contains("通过") || checkState.contains("录入") -> tvStatus.setTextColor(Color.parseColor("#319f00"))
            checkState.contains("拒绝") -> tvStatus.setTextColor(Color.parseColor("#BEBEBE"))
            checkState.contains("审核") -> tvStatus.setTextColor(Color.parseColor("#e72600"))
            else -> tvStatus.setTextColor(Color.parseColor("#666666"))
        }
        // These exact-match checks run after the when block and replace whatever colour it chose.
        if(checkState == "未扫描"){
            tvStatus.setTextColor(Color.parseColor("#e72600"))
        }
        if(checkState == "已扫描"){
            tvStatus.setTextColor(Color.parseColor("#319f00"))
        }
        helper.setText(R.id.tv_target_name, item.interview ?: "")
            .setText(
                R.id.tv_time,
                item.visitStartTime.toString() + "\n" + item.visitEndTime
            )
            .setText(R.id.tv_visitor_name, item.visitorName ?: "")
            .setText(R.id.tv_status, checkState)
            .addOnClickListener(R.id.delete)
            .addOnClickListener(com.qmuiteam.qmui.R.id.content)

    }
}
