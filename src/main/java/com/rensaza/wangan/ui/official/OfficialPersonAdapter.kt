/*
 * Lists names as rows, each with a delete icon that is visible only when isOperate is true and
 * removes its row from the adapter.
 */
package com.rensaza.wangan.ui.official

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rensaza.wangan.R

class OfficialPersonAdapter(val isOperate: Boolean = false) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_offical_person_add) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        if (helper == null || item == null) return
        // The delete listener removes the row at this position, read when the row was bound.
        val position = helper.adapterPosition
        val etNumber = helper.getView<TextView>(R.id.et_number)
        helper.setText(R.id.tv_name_label, "姓名：")
        etNumber.text = item
        helper.setVisible(R.id.iv_delete, isOperate)
        helper.getView<View>(R.id.iv_delete).setOnClickListener {
            remove(position)
        }
    }

}
