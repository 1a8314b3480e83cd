package com.rensaza.wangan.ui.user

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData

import com.rensaza.wangan.data.local.ToDoDatabase
import com.rensaza.wangan.model.FellowPerson

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FellowPersonViewModel(app: Application) : AndroidViewModel(app) {

    private val fellowPersonDao by lazy {
        ToDoDatabase.getInstance(app.applicationContext).fellowPersonDao
    }

    fun insert(fellowPerson: FellowPerson) {
        // The call returns before the insert finishes, and callers see the change through the
        // LiveData query.
        GlobalScope.launch(ToDoDatabase.writes) {
            fellowPersonDao.insert(fellowPerson)
        }
    }

    fun delete(fellowPerson: FellowPerson) {
        GlobalScope.launch(ToDoDatabase.writes) {
            fellowPersonDao.delete(fellowPerson)
        }
    }

    /**
     * Only the visitor's ID-card string is passed to the DAO, which returns live results.
     */
    fun getAllFellowPerson(visitorIdCard: String): LiveData<List<FellowPerson>> {
        return fellowPersonDao.getAllFellowPersons(visitorIdCard)
    }

}
