/*
 * Parcels the eight nullable fields of a residence booklet, from HouseholdNumber to Address, as
 * strings in one fixed order.
 */
package com.syromex.camera.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Serves as the Response of ResidenceBookletData, which writes a presence flag before these
 * fields.
 */
data class ResidenceBooklet(
    var HouseholdNumber: String?,
    var Name: String?,
    var Sex: String?,
    var Nation: String?,
    var BirthPlace: String?,
    var BirthDate: String?,
    var IdCardNumber: String?,
    var Address: String?
) : Parcelable {
    /**
     * The reads follow writeToParcel's order exactly. Swapping two lines in only one of them
     * silently exchanges those fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Null fields are written as null strings and come back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(HouseholdNumber)
        parcel.writeString(Name)
        parcel.writeString(Sex)
        parcel.writeString(Nation)
        parcel.writeString(BirthPlace)
        parcel.writeString(BirthDate)
        parcel.writeString(IdCardNumber)
        parcel.writeString(Address)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResidenceBooklet> {
        override fun createFromParcel(parcel: Parcel): ResidenceBooklet {
            return ResidenceBooklet(parcel)
        }

        override fun newArray(size: Int): Array<ResidenceBooklet?> {
            return arrayOfNulls(size)
        }
    }
}
