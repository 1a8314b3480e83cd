/*
 * Room entity storing one car per unique number and tied to a Visitor row through visitor_id_card.
 * Serializable lets it travel as a whole object, and the index on the link column speeds
 * foreign-key checks.
 */
package com.rensaza.wangan.model

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.ForeignKey
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey

import java.io.Serializable

@Entity(foreignKeys = [(ForeignKey(entity = Visitor::class, parentColumns = ["id_card"], childColumns = ["visitor_id_card"]))], indices = [(Index("visitor_id_card"))])
class FellowCar(var name: String, @PrimaryKey var number: String, var pic: String, var code: String, var type: String, @ColumnInfo(name = "visitor_id_card") var visitorIdCard: String) : Serializable
