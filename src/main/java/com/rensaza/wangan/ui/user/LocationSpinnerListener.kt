/*
 * Resets the form's building inputs whenever a location is chosen in the spinner. The position is
 * looked up in the list given at construction, which must be in the same order as the spinner
 * adapter. Choosing the entry equal to the fragment's BUILD2_NAME also empties the floor text, and
 * every selection unchecks the three building checkboxes.
 */
package com.rensaza.wangan.ui.user

import android.view.View
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.TextView
import com.rensaza.wangan.R

internal class LocationSpinnerListener(private val split: List<String>, private val fragment:VisitorFormFragment) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        adapterView: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long
    ) {
        val location = split[position]
        if (fragment.BUILD2_NAME == location) {
            val tv = fragment.requireView().findViewById<TextView>(R.id.tv_build_floor)
            tv.text = ""
        }
        fragment.requireView().findViewById<CheckBox>(R.id.a_building_chkItem).isChecked = false
        fragment.requireView().findViewById<CheckBox>(R.id.b_building_chkItem).isChecked = false
        fragment.requireView().findViewById<CheckBox>(R.id.c_building_chkItem).isChecked = false
    }

    override fun onNothingSelected(adapterView: AdapterView<*>) {

    }
}
