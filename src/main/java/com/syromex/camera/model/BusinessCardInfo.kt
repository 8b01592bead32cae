/*
 * Parcels a card field as two nullable strings, Name then Value. The Parcel constructor must read
 * them in the order writeToParcel writes them.
 */
package com.syromex.camera.model

import android.os.Parcel
import android.os.Parcelable

/** One field of a business card: its name and its value. */
data class BusinessCardInfo(
    var Name: String?,
    var Value: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Name)
        parcel.writeString(Value)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel rebuilds the object through this companion, which Parcelable requires to be named
     * CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<BusinessCardInfo> {
        override fun createFromParcel(parcel: Parcel): BusinessCardInfo {
            return BusinessCardInfo(parcel)
        }

        override fun newArray(size: Int): Array<BusinessCardInfo?> {
            return arrayOfNulls(size)
        }
    }
}
