/*
 * Binds each BlackListBean to an item_black_list row showing its names and idNumber. It also
 * registers the delete view, so taps on it go to the adapter's item child click listener.
 */
package com.rensaza.wangan.ui.blacklist

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rensaza.wangan.R
import com.rensaza.wangan.model.BlackListBean

class BlackListAdapter : BaseQuickAdapter<BlackListBean, BaseViewHolder>(R.layout.item_black_list) {
    override fun convert(helper: BaseViewHolder?, item: BlackListBean?) {
        if (helper == null || item == null) return
        // Without this registration, taps on R.id.delete would not reach onItemChildClick.
        helper.addOnClickListener(R.id.delete)
                .setText(R.id.tv_name, item.names)
                .setText(R.id.tv_card_number, item.idNumber)
    }
}
