/*
 * Binds each review reservation to a swipeable list row. The item's state decides whether the row
 * can swipe, and its colour string sets the state text colour. Its type code decides how the
 * generic msg payload is re-read as a typed reservation to build the title. The built title is
 * also written back onto the item, and taps on the delete button and on the row content are passed
 * to the adapter's child click listener.
 */
package com.rensaza.wangan.ui.staff

import android.graphics.Color
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.rensaza.wangan.R
import com.rensaza.wangan.model.OfficialReservation
import com.rensaza.wangan.model.OrdinaryReservation
import com.rensaza.wangan.model.ReViewReservation
import com.rensaza.wangan.model.VipReservation

/**
 * isOperate gates swiping for the whole adapter: when it is false, no row can be swiped whatever
 * its state.
 */
class ReViewAdapter(private val isOperate: Boolean = false) : BaseQuickAdapter<ReViewReservation, BaseViewHolder>(R.layout.target_item_check) {
    override fun convert(helper: BaseViewHolder?, item: ReViewReservation?) {
        // A null holder or item returns early, so the row keeps whatever it showed before.
        if (helper == null || item == null) {
            return
        }
        val view = helper.getView<EasySwipeMenuLayout>(R.id.esml)
        // Swiping is only enabled for reservations that have already been processed
        val checked = item.state.contains("通过") or
                item.state.contains("拒绝") or
                item.state.contains("已录入") or
                item.state.contains("已扫描")

        // Both directions follow one flag: a processed row in an operating list opens either way,
        // and a pending row never opens.
        view.setCanRightSwipe(isOperate and checked)
        view.setCanLeftSwipe(isOperate and checked)
        // Registering both ids sends taps on the delete button and on the row body to the
        // adapter's item child click listener.
        helper.addOnClickListener(R.id.delete)
                .addOnClickListener(R.id.content)
        val tvState = helper.getView<TextView>(R.id.tv_state)
        var color = Color.DKGRAY
        // Any colour string that parseColor rejects throws and is swallowed, so the state text
        // falls back to dark gray.
        try {
            color = Color.parseColor(item.color)
        } catch (ignore: Exception) {
        }
        tvState.setTextColor(color)
        tvState.text = item.state
        val text = when (item.type) {
            "1" -> {
                // The msg payload is serialized back to JSON and parsed with a TypeReference, so
                // it can be read as an OrdinaryReservation whatever shape it was first
                // deserialized into.
                val orValue = JSON.toJSONString(item.msg)
                val ordinaryReservation = JSON.parseObject<OrdinaryReservation>(orValue, object : TypeReference<OrdinaryReservation>() {})
                val ordinary = StringBuilder()
                // Delivery wins over overtime, and overtime is marked by isDelay "0", not "1". For
                // example, isDelivery "0", isDelay "0" and isConstruct "1" give the overtime
                // prefix, then the construction segment, then company and visitor name.
                if ("1" == ordinaryReservation.isDelivery) {
                    ordinary.append("送菜预约-")
                } else if ("0" == ordinaryReservation.isDelay) {
                    ordinary.append("加班预约-")
                } else {
                    ordinary.append("普通预约-")
                }
                if ("1" == ordinaryReservation.isConstruct) {
                    ordinary.append("施工-")
                }
                ordinary.append(ordinaryReservation.createCompanyname)
                        .append("-")
                        .append(ordinaryReservation.visitorName)
                ordinary.toString()
            }

            "2" -> {
                val not_use = JSON.toJSONString(item.msg)
                // The payload is re-parsed the same way into a VipReservation, and the title joins
                // its vipCompany and denyReason.
                val vipReservationTip = JSON.parseObject(not_use, object : TypeReference<VipReservation>() {})
                "贵宾预约-${vipReservationTip.vipCompany}-${vipReservationTip.denyReason}"
            }

            "3" -> {
                "物品出入申请-${item.applicant ?: ""}"
            }

            "4" -> {
                val official = StringBuilder()
                val resultString = JSON.toJSONString(item.msg)
                val officialReservation = JSON.parseObject<OfficialReservation>(resultString, object : TypeReference<OfficialReservation>() {})
                // The default official label stays when fenlei is null, empty or anything other
                // than "1", "2" or "3".
                var str = "公务车预约"
                val fenlei = officialReservation.fenlei
                if (!fenlei.isNullOrEmpty()) {
                    when (fenlei) {
                        "1" -> str = "车辆使用预约"
                        "2" -> str = "维修保养预约"
                        "3" -> str = "重要车辆预约"
                    }

                }
                official.append(str)
                        .append("-")
                        .append(item.applicant)
                official.toString()
            }

            "5" -> {
                "货梯门预约-${item.applicant}"
            }

            else -> {
                ""
            }
        }
        // The title is cached on the item so it can be read after binding; an unknown type code
        // stores an empty string.
        item.text = text
        helper.setText(R.id.tv_title, text)
                .setText(R.id.tv_starttime, "开始时间 :${item.startTime}")
                .setText(R.id.tv_endTime, "结束时间 :${item.endTime}")

    }


}
