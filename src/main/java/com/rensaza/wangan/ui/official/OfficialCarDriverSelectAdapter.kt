/*
 * Binds each driver to a checkable name row plus a coloured status label, and remembers which rows
 * are ticked. Row views are recycled, so the check state lives in mCheckStates, keyed by adapter
 * position. A click flips the view and records or removes that position, and every bind restores
 * the view from the map.
 */
package com.rensaza.wangan.ui.official

import android.graphics.Color
import android.util.SparseBooleanArray
import android.widget.CheckedTextView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rensaza.wangan.R
import com.rensaza.wangan.model.OfficialCarDriver

class OfficialCarDriverSelectAdapter :
    BaseQuickAdapter<OfficialCarDriver, BaseViewHolder>(R.layout.item_official_car_driver_info) {

    /**
     * Stores only checked positions, because unchecking deletes the key, so a missing key reads as
     * false.
     */
    val mCheckStates = SparseBooleanArray()

    override fun convert(helper: BaseViewHolder?, item: OfficialCarDriver?) {
        if (helper != null && item != null) {
            val adapterPosition = helper.adapterPosition
            val tvName = helper.getView<CheckedTextView>(R.id.tv_car_driver_name)
            val tvState = helper.getView<TextView>(R.id.tv_car_state)
            // The listener reads the position from the tag at click time, and the tag is rewritten
            // on each bind.
            tvName.tag = adapterPosition
            tvName.setOnClickListener {
                val position = tvName.tag as Int
                tvName.isChecked = !tvName.isChecked
                if (tvName.isChecked) {
                    mCheckStates.put(position, true)
                } else {
                    mCheckStates.delete(position)
                }
            }
            tvName.isChecked = mCheckStates.get(adapterPosition, false)
            val color = item.color
            if (! color.isNullOrEmpty()) {
                tvState.setTextColor(Color.parseColor(color))
            } else {
                tvState.setTextColor(Color.parseColor("#666666"))
            }
            helper.setText(R.id.tv_car_driver_name, item.name  ?: "")
                .setText(R.id.tv_car_state, item.state  ?: "")
        }
    }
}
