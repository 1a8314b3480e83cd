/*
 * Shows each elevator reservation as a target_item_check row: the state label from
 * AppointmentStateUtil, colored by the keywords it contains, then a description and the start and
 * end times. convert also writes the computed label back onto the item, so the model holds the
 * same state that the row shows.
 */
package com.rensaza.wangan.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rensaza.wangan.R;
import com.rensaza.wangan.model.ElevatorReservation;
import com.rensaza.wangan.utils.AppointmentStateUtil;

/**
 * 对象查询适配器--货梯.
 */

public class TargetQueryElevatorAdapter
        extends BaseQuickAdapter<ElevatorReservation, BaseViewHolder> {


    /**
     * Every row uses the target_item_check layout, which the base adapter inflates and passes to
     * convert.
     */
    public TargetQueryElevatorAdapter() {
        super(R.layout.target_item_check);
    }


    @Override
    protected void convert(BaseViewHolder helper, ElevatorReservation item) {

        TextView tv_state = helper.getView(R.id.wa_target_appointment_approval_list_item_approval_status_tv);
        // The state string must not be null, because contains is called on it right away.
        String state = AppointmentStateUtil.getElevatorReservationCheckState(item);
        // The checks run in order, so a state containing both "通过" and "审核" turns green. A state
        // matching none of the three gets the layout's #666666.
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
        // This runs on every bind, so the item's state is refreshed from the util each time the
        // row is drawn.
        item.setState(state);

        // String concatenation turns a null creator or time into the text "null" rather than
        // throwing, for example "开始时间 :null".
        helper.setText(R.id.wa_target_appointment_approval_list_item_appoint_desc_tv, "货梯门预约-" + item.getElevatorCreater())
                .setText(R.id.wa_target_appointment_approval_list_item_appoint_start_time_tv, "开始时间 :" + item.getVisitStartTime())
                .setText(R.id.wa_target_appointment_approval_list_item_appoint_end_time_tv, "结束时间 :" + item.getVisitEndTime());
    }

}
