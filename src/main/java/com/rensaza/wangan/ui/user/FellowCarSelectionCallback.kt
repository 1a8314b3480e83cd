/*
 * Logs how many cars were picked and replaces the form's car adapter data with them; cancelling
 * leaves the list unchanged.
 */
package com.rensaza.wangan.ui.user

import com.rensaza.wangan.model.FellowCar
import timber.log.Timber

internal class FellowCarSelectionCallback(private val listener: FellowCarClickListener) :
    AddFellowCarFragment.FellowCarCallback {
    override fun onSelectedCars(cars: List<FellowCar>) {
        Timber.d("选中的同行车辆数量：" + cars.size)
        listener.fragment.fellowCarAdapter!!.setNewData(cars)
    }

    override fun onCancel() {}
}
