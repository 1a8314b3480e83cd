/*
 * Binds each FellowCar to a checkable list row and keeps the row's checked flag in mCheckStates,
 * keyed by adapter position, so the flag survives view recycling. For each row, convert fills the
 * two label/value pairs, registers click listeners for the checkbox and delete view, then wires
 * the checkbox and restores its state. The caller reads mCheckStates to learn which positions are
 * selected.
 */
package com.rensaza.wangan.ui.user

import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rensaza.wangan.R
import com.rensaza.wangan.model.FellowCar

class FellowCarCheckAdapter : BaseQuickAdapter<FellowCar, BaseViewHolder>(R.layout.item_car_check) {

    /**
     * Holds only checked positions: a key is added with true on check and removed on uncheck, so
     * absence means unchecked.
     */
    val mCheckStates: SparseBooleanArray = SparseBooleanArray()

    override fun convert(helper: BaseViewHolder, car: FellowCar) {
        // 当前item的position
        val position = helper.adapterPosition
        helper.setText(R.id.tv_car_bottom, car.code)
            .setText(R.id.tv_car_top, car.number)
            .addOnClickListener(R.id.cb)
            .addOnClickListener(R.id.delete)

        // 获得与车牌号和车辆识别代码有关的属性值
        val tvCarTopType = helper.getView<TextView>(R.id.tv_car_top_type)
        val tvCarBottomType = helper.getView<TextView>(R.id.tv_car_bottom_type)

        val tvCarNumber = helper.getView<TextView>(R.id.tv_car_top)
        val tvCarCode = helper.getView<TextView>(R.id.tv_car_bottom)

        val carTypes = mContext.resources.getStringArray(R.array.carType)

        // A type listed in the carType string array shows the type and count labels with car.type
        // on top, and anything else shows plate and identification-code labels with car.number on
        // top. car.code fills the bottom value in both cases.
        if (carTypes.isNotEmpty() && carTypes.contains(car.type)) {
            tvCarTopType.text = "特种车辆类型："
            tvCarBottomType.text = "特种车辆数量："

            tvCarNumber.text = car.type
            tvCarCode.text = car.code
        } else {
            tvCarTopType.text = "车牌号码："
            tvCarBottomType.text = "车辆识别代号："

            tvCarNumber.text = car.number
            tvCarCode.text = car.code
        }

        var cb = helper.getView<CheckBox>(R.id.cb)
        cb.visibility = View.VISIBLE
        // 给checkbox设置选中状态监听，tag记录position
        cb.tag = position
        // The listener reads the position from the tag rather than capturing it, and it replaces
        // any listener left by the recycled row before isChecked is restored below. The restore
        // step therefore writes to this row's key only, so checking position 3 stores (3, true)
        // and unchecking removes key 3.
        cb.setOnCheckedChangeListener { button, isChecked ->
            val tag = button.tag as Int
            if (isChecked) {
                mCheckStates.put(tag, true)
            } else {
                mCheckStates.delete(tag)
            }
        }
        cb.isChecked = mCheckStates.get(position, false)
    }
}
