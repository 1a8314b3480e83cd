/*
 * Binds each RecordBean to an item_all_record row, showing its address and its leave and entry
 * times, each time behind a fixed text prefix.
 */
package com.rensaza.wangan.ui.official

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rensaza.wangan.R
import com.rensaza.wangan.model.RecordBean

class AllRecordAdapter : BaseQuickAdapter<RecordBean, BaseViewHolder>(R.layout.item_all_record) {
    override fun convert(helper: BaseViewHolder?, item: RecordBean?) {
        // The library's nullable parameters are guarded, so a null holder or item leaves the row
        // untouched.
        if (helper == null || item == null) return
        helper.setText(R.id.tv_location_label, item.address)
                .setText(R.id.tv_time_out, "出：${item.leaveTime}")
                .setText(R.id.tv_time_in, "入：${item.entryTime}")
    }
}
