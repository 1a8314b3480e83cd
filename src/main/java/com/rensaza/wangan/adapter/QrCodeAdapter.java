/*
 * Binds each ordinary reservation to a QR list row showing the person visited, the start and end
 * times on two lines, the visitor and the computed check state.
 */
package com.rensaza.wangan.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rensaza.wangan.R;
import com.rensaza.wangan.model.OrdinaryReservation;
import com.rensaza.wangan.utils.AppointmentStateUtil;

public class QrCodeAdapter extends BaseQuickAdapter<OrdinaryReservation, BaseViewHolder> {

    public QrCodeAdapter() {
        super(R.layout.layout_qrcode_item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrdinaryReservation ordinaryReservation) {

        String state = AppointmentStateUtil.getOrdinaryReservationCheckState(ordinaryReservation);
        baseViewHolder.setText(R.id.wa_receptionist_appointment_qrcode_list_item_target_name, ordinaryReservation.getInterview())
                .setText(R.id.wa_receptionist_appointment_qrcode_list_item_visit_start_time, ordinaryReservation.getVisitStartTime() + "\n" + ordinaryReservation.getVisitEndTime())
                .setText(R.id.tv_vistor, ordinaryReservation.getVisitorName())
                .setText(R.id.wa_receptionist_appointment_qrcode_list_item_scan_status, state);
        // The computed state is saved on the reservation, so the item carries the same text its
        // row shows.
        ordinaryReservation.setState(state);
    }
}
