package com.rensaza.wangan.ui.user

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import com.rensaza.wangan.data.local.ToDoDatabase
import com.rensaza.wangan.data.local.VisitorDao
import com.rensaza.wangan.model.Visitor
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VisitorViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * The database instance is fetched only when the DAO is first needed, not when the view model
     * is built.
     */
    private val visitorDao: VisitorDao by lazy {
        ToDoDatabase.getInstance(app.applicationContext).visitorDao
    }
    fun insert(visitor: Visitor) {
        // Launched in GlobalScope, so a pending write keeps running even after this view model is
        // cleared.
        GlobalScope.launch(ToDoDatabase.writes) {
            visitorDao.insert(visitor)
        }
    }
    fun delete(visitor: Visitor) {
        GlobalScope.launch(ToDoDatabase.writes) {
            visitorDao.delete(visitor)
        }
    }
    fun getAllVisitors():LiveData<List<Visitor>> {
        return  visitorDao.getAllVisitors()
    }
}
