/*
 * Room access to all stored visitors. An insert with an existing primary key replaces that row,
 * and getAllVisitors re-emits the whole table after each change.
 */
package com.rensaza.wangan.data.local

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.rensaza.wangan.model.Visitor

@Dao
interface VisitorDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(visitor: Visitor)

    @Delete
    fun delete(visitor: Visitor)

    @Query("select * from visitor")
    fun getAllVisitors(): LiveData<List<Visitor>>
}
