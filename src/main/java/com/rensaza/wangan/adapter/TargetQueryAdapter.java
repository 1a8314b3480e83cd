/*
 * Binds each ordinary reservation to an approval list row with a state text coloured by keyword, a
 * description line, and the start and end times. Both the state and the description text are
 * stored back on the reservation.
 */
package com.rensaza.wangan.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rensaza.wangan.R;
import com.rensaza.wangan.model.OrdinaryReservation;
import com.rensaza.wangan.utils.AppointmentStateUtil;

public class TargetQueryAdapter extends BaseQuickAdapter<OrdinaryReservation, BaseViewHolder> {
    public TargetQueryAdapter() {
        super(R.layout.target_item_check);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrdinaryReservation ordinaryReservation) {
        TextView textView = baseViewHolder.getView(R.id.wa_target_appointment_approval_list_item_approval_status_tv);


        // Keywords are checked in order, so a state containing both "通过" and "拒绝" turns green. A
        // state matching none gets the layout's #666666.
        String state = AppointmentStateUtil.getOrdinaryReservationCheckState(ordinaryReservation);
        if (state.contains("通过")) {
            textView.setTextColor(Color.parseColor("#319f00"));
        } else if (state.contains("拒绝")) {
            textView.setTextColor(Color.parseColor("#BEBEBE"));
        } else if (state.contains("审核")) {
            textView.setTextColor(Color.parseColor("#e72600"));
        } else {
            textView.setTextColor(Color.parseColor("#666666"));
        }


        textView.setText(state);
        ordinaryReservation.setState(state);
        // The description joins the type, an optional construction tag, the company and the
        // visitor. isDelay "0" and isConstruct "1" with company A and visitor B give 加班预约-施工-A-B;
        // any isDelay other than "0", null included, gives 普通预约.
        baseViewHolder.setText(R.id.wa_target_appointment_approval_list_item_appoint_desc_tv, ("0".equals(ordinaryReservation.getIsDelay()) ? "加班预约-" : "普通预约-")
                + ("0".equals(ordinaryReservation.getIsConstruct()) ? "" : "施工-") + ordinaryReservation.getCreateCompanyname() + "-" + ordinaryReservation.getVisitorName())
                .setText(R.id.wa_target_appointment_approval_list_item_appoint_start_time_tv, "开始时间 :" + ordinaryReservation.getVisitStartTime())
                .setText(R.id.wa_target_appointment_approval_list_item_appoint_end_time_tv, "结束时间 :" + ordinaryReservation.getVisitEndTime());

        // The same text is built again here, so both expressions must be changed together.
        ordinaryReservation.setText(("0".equals(ordinaryReservation.getIsDelay()) ? "加班预约-" : "普通预约-")
                + ("0".equals(ordinaryReservation.getIsConstruct()) ? "" : "施工-") + ordinaryReservation.getCreateCompanyname() + "-" + ordinaryReservation.getVisitorName());
    }
}
