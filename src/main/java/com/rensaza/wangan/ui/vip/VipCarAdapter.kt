/*
 * Shows plain strings in a list whose row layout is fixed at construction: the edit layout when
 * isDelete is true, otherwise the read-only one. clear empties the list by passing null to
 * setNewData.
 */
package com.rensaza.wangan.ui.vip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rensaza.wangan.R

class VipCarAdapter(isDelete: Boolean) : BaseQuickAdapter<String, BaseViewHolder>(if (isDelete) {
    R.layout.item_vip_car_edit

} else {
    R.layout.item_vip_car
}) {
    override
    fun convert(helper: BaseViewHolder?, item: String?) {
        if (helper == null||item == null) return
        helper.setText(R.id.tv_vip_show, item)
            .addOnClickListener(R.id.delete)
    }

    fun clear(){
        setNewData(null)
    }
}
