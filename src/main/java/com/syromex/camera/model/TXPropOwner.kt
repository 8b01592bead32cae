/*
 * Stores six nullable strings, Owner through Location, and parcels them in constructor order.
 */
package com.syromex.camera.model

import android.os.Parcel
import android.os.Parcelable

data class TXPropOwner(
    var Owner: String?, var Possession: String?, var RegisterTime: String?
    , var Purpose: String?, var Nature: String?, var Location: String?
):Parcelable {

    /**
     * All six fields are nullable, so null values round-trip as null without any flag. This write
     * order must stay identical to the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Owner)
        parcel.writeString(Possession)
        parcel.writeString(RegisterTime)
        parcel.writeString(Purpose)
        parcel.writeString(Nature)
        parcel.writeString(Location)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TXPropOwner> {
        override fun createFromParcel(parcel: Parcel): TXPropOwner {
            // Reads positionally, so the first string becomes Owner and the sixth Location. A
            // mismatch with writeToParcel silently swaps fields instead of failing.
            return TXPropOwner(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<TXPropOwner?> {
            return arrayOfNulls(size)
        }
    }
}
