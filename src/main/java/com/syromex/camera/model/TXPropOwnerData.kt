/*
 * Carries an optional TXPropOwner through an Android Parcel. writeToParcel emits a presence flag,
 * then lets the nested object append its own fields. The Parcel constructor reads the flag and
 * hands the same Parcel to TXPropOwner.CREATOR, so reads must follow the write order.
 */
package com.syromex.camera.model

import android.os.Parcel
import android.os.Parcelable

data class TXPropOwnerData(
    var Response: TXPropOwner?
) : Parcelable {
    /**
     * Any nonzero flag counts as present, not just 1.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) TXPropOwner.CREATOR.createFromParcel(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val response = Response
        if (response != null) {
            parcel.writeInt(1)
            response.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TXPropOwnerData> {
        override fun createFromParcel(parcel: Parcel): TXPropOwnerData {
            return TXPropOwnerData(parcel)
        }

        override fun newArray(size: Int): Array<TXPropOwnerData?> {
            return arrayOfNulls(size)
        }
    }
}
