package com.rensaza.wangan.data.local

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context
import com.rensaza.wangan.model.FellowCar
import com.rensaza.wangan.model.FellowPerson
import com.rensaza.wangan.model.Visitor
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * The app's local database: visitors with their fellow persons and cars. ToDoDatabase_Impl is the
 * implementation Room.databaseBuilder loads by name.
 */
@Database(entities = [Visitor::class, FellowPerson::class, FellowCar::class], version = 1)
abstract class ToDoDatabase : RoomDatabase() {
    abstract val visitorDao: VisitorDao
    abstract val fellowPersonDao: FellowPersonDao
    abstract val fellowCarDao: FellowCarDao

    companion object {
        /**
         * The writes run one at a time in the order they are asked for, so a visitor's row is in
         * before the fellow persons and cars that refer to it.
         */
        val writes = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

        @Volatile
        private var instance: ToDoDatabase? = null

        fun getInstance(context: Context): ToDoDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, ToDoDatabase::class.java, "todo.db")
                .build().also { instance = it }
        }
    }
}
