/*
 * Shows VIP reservations in the same target_item_check row as the elevator query, coloring the
 * state by keyword and showing the company, deny reason and visit times. Besides filling the row,
 * convert stores two derived values on the item: the state label and the company-reason text.
 */
package com.rensaza.wangan.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rensaza.wangan.R;
import com.rensaza.wangan.model.VipReservation;
import com.rensaza.wangan.utils.AppointmentStateUtil;

/**
 * 对象查询adapter--贵宾车.
 */

public class TargetQueryVipAdapter extends BaseQuickAdapter<VipReservation, BaseViewHolder> {


    public TargetQueryVipAdapter() {
        super(R.layout.target_item_check);
    }


    @Override
    protected void convert(BaseViewHolder helper, VipReservation item) {

        TextView tv_state = helper.getView(R.id.wa_target_appointment_approval_list_item_approval_status_tv);
        // This must return a non-null string, since every branch below calls contains on it.
        String state = AppointmentStateUtil.getVipReservationCheckState(item);
        // The first match wins. A state matching none of the three gets the layout's #666666.
        if (state.contains("通过")) {
            tv_state.setTextColor(Color.parseColor("#319f00"));
        } else if (state.contains("拒绝")) {
            tv_state.setTextColor(Color.parseColor("#BEBEBE"));
        } else if (state.contains("审核")) {
            tv_state.setTextColor(Color.parseColor("#e72600"));
        } else {
            tv_state.setTextColor(Color.parseColor("#666666"));
        }
        tv_state.setText(state);
        item.setState(state);

        // The description joins the company and reason with "-", so company A and reason B give
        // "贵宾预约-A-B". A null part appears as "null".
        helper.setText(R.id.wa_target_appointment_approval_list_item_appoint_desc_tv, "贵宾预约-" + item.getVipCompany() + "-" + item.getDenyReason())
                .setText(R.id.wa_target_appointment_approval_list_item_appoint_start_time_tv, "开始时间 :" + item.getVisitStartTime())
                .setText(R.id.wa_target_appointment_approval_list_item_appoint_end_time_tv, "结束时间 :" + item.getVisitEndTime());

        // This stores the same "A-B" text as the description, without the prefix, so later code
        // can read it through the item's text field.
        item.setText(item.getVipCompany() + "-" + item.getDenyReason());
    }
}
