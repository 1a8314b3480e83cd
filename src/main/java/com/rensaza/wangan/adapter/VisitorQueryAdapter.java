/*
 * Shows ordinary visit reservations as list_item_vister rows: the keyword-colored state label, the
 * getInterview value, and the start and end times. The label computed by AppointmentStateUtil is
 * also saved back onto the reservation.
 */
package com.rensaza.wangan.adapter;

import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rensaza.wangan.R;
import com.rensaza.wangan.model.OrdinaryReservation;
import com.rensaza.wangan.utils.AppointmentStateUtil;

/**
 * 来访预约查询: 审核中为#E72600（橙红色）；
 * 已通过为#319F00（深绿色）；
 * 已拒绝为#BEBEBE（灰色）
 */

public class VisitorQueryAdapter extends BaseQuickAdapter<OrdinaryReservation, BaseViewHolder> {


    public VisitorQueryAdapter() {
        super(R.layout.list_item_vister);
    }

    @Override
    protected void convert(BaseViewHolder mBaseViewHolder, OrdinaryReservation mReservation) {
        TextView state = mBaseViewHolder.getView(R.id.tv_visitor_state);

        String mTV = AppointmentStateUtil.getOrdinaryReservationCheckState(mReservation);
        state.setText(mTV);
        // The label is stored before coloring. Whatever getState returns afterwards matches the
        // text just shown.
        mReservation.setState(mTV);

        // 修改颜色
        if (mTV.contains("通过")) {
            // The first match wins. A state matching none of the three gets the layout's #666666.
            state.setTextColor(Color.parseColor("#319f00"));
        } else if (mTV.contains("拒绝")) {
            state.setTextColor(Color.parseColor("#BEBEBE"));
        } else if (mTV.contains("审核")) {
            state.setTextColor(Color.parseColor("#e72600"));
        } else {
            state.setTextColor(Color.parseColor("#666666"));
        }
        // Logs each bound reservation's toString at debug level on every bind, including rebinds
        // while scrolling.
        Log.d(TAG, mReservation.toString());

        // A newline joins the times so that start and end sit on separate lines of
        // tv_visitor_time. A null time shows as "null".
        mBaseViewHolder.setText(R.id.tv_visitor_name, mReservation.getInterview())
                       .setText(R.id.tv_visitor_time, mReservation.getVisitStartTime() + "\n" + mReservation.getVisitEndTime());

    }
}
