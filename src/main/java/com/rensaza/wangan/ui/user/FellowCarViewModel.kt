package com.rensaza.wangan.ui.user

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData

import com.rensaza.wangan.data.local.ToDoDatabase
import com.rensaza.wangan.model.FellowCar

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FellowCarViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * The DAO is fetched on first use, not at construction.
     */
    private val fellowCarDao by lazy {
        ToDoDatabase.getInstance(app.applicationContext).fellowCarDao
    }

    fun insert(fellowCar: FellowCar) {
        // GlobalScope is not tied to this ViewModel, so the write continues after the ViewModel is
        // cleared, and the caller gets no completion signal.
        GlobalScope.launch(ToDoDatabase.writes) {
            fellowCarDao.insert(fellowCar)
        }
    }

    fun delete(fellowCar: FellowCar) {
        GlobalScope.launch(ToDoDatabase.writes) {
            fellowCarDao.delete(fellowCar)
        }
    }

    fun getAllFellowCar(
        visitorIdCard: String,
        carType: List<String>,
        selectCarNumbers: List<String>
    ): LiveData<List<FellowCar>> {
        // The three arguments pass unchanged to the DAO query, and observers receive its results
        // as LiveData.
        return fellowCarDao.getAllFellowCars(visitorIdCard, carType, selectCarNumbers)
    }
}
