/*
 * Binds each CarRecordBean to an item_car_record row, showing the plate in the label view and the
 * leave and entry times without any prefix.
 */
package com.rensaza.wangan.ui.official

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rensaza.wangan.R
import com.rensaza.wangan.model.CarRecordBean

class CarRecordAdapter : BaseQuickAdapter<CarRecordBean, BaseViewHolder>(R.layout.item_car_record) {
    override fun convert(helper: BaseViewHolder?, item: CarRecordBean?) {
        // A null holder or item returns early and leaves the row's previous content in place.
        if (helper == null || item == null) return
        helper.setText(R.id.tv_car_number_label, item.carNumber)
                .setText(R.id.tv_time_out, item.leaveTime)
                .setText(R.id.tv_time_in, item.entryTime)
    }
}
