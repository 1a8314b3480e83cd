/*
 * Room access for a visitor's fellow persons. An insert whose primary key already exists replaces
 * that row, and the returned LiveData runs its query off the main thread and re-emits when
 * fellowperson changes.
 */
package com.rensaza.wangan.data.local

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.rensaza.wangan.model.FellowPerson

@Dao
interface FellowPersonDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(fellowPerson: FellowPerson)

    @Delete
    fun delete(fellowPerson: FellowPerson)

    @Query("select * from fellowperson where visitor_id_card ==:visitorId")
    fun getAllFellowPersons(visitorId: String): LiveData<List<FellowPerson>>
}
