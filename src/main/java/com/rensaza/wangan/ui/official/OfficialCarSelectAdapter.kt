/*
 * Binds each official car to a row whose plate number toggles a check mark on tap and whose state
 * text takes the car's own color. Check states live in mCheckStates, keyed by adapter position,
 * not in the views. A recycled row is therefore reset from that map on every bind.
 */
package com.rensaza.wangan.ui.official

import android.graphics.Color
import android.util.SparseBooleanArray
import android.widget.CheckedTextView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rensaza.wangan.R
import com.rensaza.wangan.model.OfficialCar

class OfficialCarSelectAdapter : BaseQuickAdapter<OfficialCar, BaseViewHolder>(
    R.layout.item_official_car_info
) {
    /**
     * Holds only checked positions; unchecking deletes the entry, so a missing key reads as false.
     */
    val mCheckStates = SparseBooleanArray()
    override fun convert(helper: BaseViewHolder?, item: OfficialCar?) {
        if (helper == null || item == null) {
            return
        }
        val position = helper.adapterPosition
        val tv_car_number = helper.getView<CheckedTextView>(R.id.tv_car_number)
        val tv_car_state = helper.getView<TextView>(R.id.tv_car_state)
        // The position is stored in the tag and read back on click, so the listener records the
        // position from the latest bind.
        tv_car_number.tag = position
        tv_car_number.setOnClickListener {
            val pos = tv_car_number.tag as Int
            tv_car_number.isChecked = !tv_car_number.isChecked
            if (tv_car_number.isChecked) {
                mCheckStates.put(pos, true)
            } else {
                mCheckStates.delete(pos)
            }
        }
        tv_car_number.isChecked = mCheckStates.get(position, false)
        if (!item.color.isNullOrEmpty()) {
            tv_car_state.setTextColor(
                Color.parseColor(item.color)
            )
        } else {
            tv_car_state.setTextColor(Color.parseColor("#666666"))
        }
        helper.setText(R.id.tv_car_number, item.plateNumber ?: "")
            .setText(R.id.tv_car_state, item.state ?: "")
    }

}
