/*
 * Fills the building spinner's adapter with the location list on MyApp.instance and attaches a
 * LocationSpinnerListener built from that same list, so spinner positions index it. A null or
 * empty list only shows a toast and leaves the adapter and listener untouched, and any thrown
 * error goes to parseString.
 */
package com.rensaza.wangan.ui.user

import android.widget.ArrayAdapter
import android.widget.Spinner
import com.rensaza.wangan.MyApp
import com.rensaza.wangan.R
import com.rensaza.wangan.parseString
import com.rensaza.wangan.showToast

internal suspend fun loadLocations(fragment: VisitorFormFragment, arrayAdapter: ArrayAdapter<String>){
    try {
        val locations: List<String>? = MyApp.instance.locations
        if (locations == null || locations.isEmpty()) {
            showToast("地点不能为空")
        } else {
            // Clearing first stops repeated calls from duplicating entries.
            arrayAdapter.clear()
            arrayAdapter.addAll(locations)
            val spinner = fragment.requireView().findViewById<Spinner>(R.id.sp_build)
            spinner.onItemSelectedListener = LocationSpinnerListener(locations, fragment)
        }
    } catch (e: Throwable) {
        e.parseString()
    }
}
