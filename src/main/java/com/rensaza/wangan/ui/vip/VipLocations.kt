package com.rensaza.wangan.ui.vip

import android.widget.ArrayAdapter
import com.rensaza.wangan.MyApp
import com.rensaza.wangan.showToast

/**
 * Fills the park spinner's adapter with the parks saved at login; an empty list leaves the
 * entries as they are and only shows a toast.
 */
internal fun loadLocations(arrayAdapter: ArrayAdapter<String>) {
    val locations = MyApp.instance.locations
    if (locations.isNullOrEmpty()) {
        showToast("地点不能为空")
    } else {
        arrayAdapter.clear()
        arrayAdapter.addAll(locations)
    }
}
