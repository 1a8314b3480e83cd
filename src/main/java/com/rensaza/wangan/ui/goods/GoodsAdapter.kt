/*
 * Fills each item_goods row from a Goods item, with an empty string in place of any null text. The
 * edit and delete buttons show only when isOperate is true, and taps on them go to the adapter's
 * child-click listener.
 */
package com.rensaza.wangan.ui.goods

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rensaza.wangan.R
import com.rensaza.wangan.model.Goods

class GoodsAdapter @JvmOverloads constructor(val isOperate: Boolean = false)
    : BaseQuickAdapter<Goods, BaseViewHolder>(R.layout.item_goods) {
    override fun convert(helper: BaseViewHolder?, item: Goods?) {
        // A null holder or item leaves the row unbound.
        if(null == helper || null == item) return

        helper.getView<View>(R.id.btn_delete).visibility = if(isOperate) View.VISIBLE else View.GONE
        helper.getView<View>(R.id.btn_edit).visibility = if(isOperate) View.VISIBLE else View.GONE

        helper
                .addOnClickListener(R.id.btn_delete)
                .addOnClickListener(R.id.btn_edit)
                .setText(R.id.tv_good_name, item.name ?: "")
                .setText(R.id.tv_goods_type, item.type?.label ?: "")
                .setText(R.id.tv_goods_num, item.num ?: "")
                .setText(R.id.tv_good_number, item.number ?: "")
                .setText(R.id.tv_good_time, item.time ?: "")
    }
}
