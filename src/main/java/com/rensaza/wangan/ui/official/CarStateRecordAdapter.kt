/*
 * Binds OfficialCarStateHttpResult.DataBean items to rows that show location, plate, state and key
 * state, using the views named for car number and times.
 */
package com.rensaza.wangan.ui.official

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rensaza.wangan.R

class CarStateRecordAdapter :
    BaseQuickAdapter<OfficialCarStateHttpResult.DataBean, BaseViewHolder>(R.layout.item_official_car_current_state) {
    override fun convert(helper: BaseViewHolder?, item: OfficialCarStateHttpResult.DataBean?) {
        if (helper == null || item == null) return
        helper
            .setText(R.id.tv_car_number_label, "(${item.address})\n${item.plateNumber}")
            .setText(R.id.tv_time_out, item.state ?: "")
            .setText(R.id.tv_time_in, item.keyState ?: "")
    }
}
