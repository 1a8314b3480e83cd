/*
 * Room table row for a visitor, keyed by idCard stored in column id_card, and Java-Serializable.
 */
package com.rensaza.wangan.model

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import java.io.Serializable

@Entity
class Visitor(val name: String, @PrimaryKey @ColumnInfo(name = "id_card") val idCard: String, val phone:String, val company:String ):Serializable
