/*
 * Binds each DriverRecordBean to an item_driver_record row, showing dname with its key take time
 * and key return time.
 */
package com.rensaza.wangan.ui.official

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rensaza.wangan.R
import com.rensaza.wangan.model.DriverRecordBean

class DriverRecordAdapter : BaseQuickAdapter<DriverRecordBean, BaseViewHolder>(R.layout.item_driver_record) {
    override fun convert(helper: BaseViewHolder?, item: DriverRecordBean?) {
        // Null arguments from the adapter library end binding early, leaving the row as it was.
        if (helper == null || item == null) return
        helper.setText(R.id.tv_name_label, item.dname)
                .setText(R.id.tv_take_key_label, item.takeTime)
                .setText(R.id.tv_give_key_label, item.stillTime)
    }
}
