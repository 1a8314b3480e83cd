/*
 * Room access for fellow cars: an insert overwrites any row with the same primary key, and the
 * query's LiveData re-emits whenever the fellowcar table changes.
 */
package com.rensaza.wangan.data.local

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.rensaza.wangan.model.FellowCar

@Dao
interface FellowCarDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(fellowCar: FellowCar)

    @Delete
    fun delete(fellowCar: FellowCar)

    /**
     * Room expands each list into one placeholder per element.
     */
    @Query("select * from fellowcar where visitor_id_card ==:visitorIdCard and type in (:type) and number not in (:number)")
    fun getAllFellowCars(visitorIdCard: String, type: List<String>, number: List<String>): LiveData<List<FellowCar>>
}
