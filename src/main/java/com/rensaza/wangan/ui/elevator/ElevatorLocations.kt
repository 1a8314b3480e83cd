package com.rensaza.wangan.ui.elevator

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.rensaza.wangan.MyApp
import com.rensaza.wangan.R
import com.rensaza.wangan.showToast
import kotlinx.android.synthetic.main.fragment_elevator_input.*
import java.text.SimpleDateFormat
import java.util.Locale

/** Fixed-width "yyyy-MM-dd HH:mm", so the form's time texts compare in time order. */
internal fun createSimpleDateFormat() = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

/**
 * Fills the park spinner with the elevator buildings saved at login; choosing one opens the
 * multi-choice dialog of its positions.
 */
internal suspend fun loadLocations(fragment: ElevatorInputFragment) {
    val buildings = MyApp.instance.elevatorLocation
    if (buildings.isNullOrEmpty()) {
        showToast("地点不能为空")
        return
    }
    val arrayAdapter = ArrayAdapter(fragment.requireContext(), R.layout.adapter_mytopactionbar_spinner, buildings.map { it.name })
    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    fragment.sp_build.adapter = arrayAdapter
    fragment.sp_build.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            fragment.showMultiChoiceDialog(buildings[position].location)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }
}
