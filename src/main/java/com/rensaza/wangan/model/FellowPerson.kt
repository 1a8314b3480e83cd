/*
 * Room entity for a person, keyed by id_card and linked to a Visitor through visitor_id_card. It
 * is also Parcelable, so the Parcel constructor and writeToParcel turn its five string fields into
 * a Parcel and back.
 */
package com.rensaza.wangan.model

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.ForeignKey
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey
import android.os.Parcel
import android.os.Parcelable

@Entity(foreignKeys = [(ForeignKey(entity = Visitor::class, parentColumns = ["id_card"], childColumns = ["visitor_id_card"]))], indices = [(Index("visitor_id_card"))])
data class FellowPerson(var name: String, @PrimaryKey @ColumnInfo(name = "id_card") var idCard: String, var phone: String, var company: String, @ColumnInfo(name = "visitor_id_card") var visitorIdCard: String) : Parcelable {
    // Reads the five strings in exactly the order writeToParcel writes them. Reordering either
    // side silently swaps fields.
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(idCard)
        parcel.writeString(phone)
        parcel.writeString(company)
        parcel.writeString(visitorIdCard)
    }

    // Zero, because the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Named CREATOR so Android finds the static field when unparceling.
    companion object CREATOR : Parcelable.Creator<FellowPerson> {
        override fun createFromParcel(parcel: Parcel): FellowPerson {
            return FellowPerson(parcel)
        }

        override fun newArray(size: Int): Array<FellowPerson?> {
            return arrayOfNulls(size)
        }
    }
}
