/*
 * Wraps an optional ResidenceBooklet: writeResponse stores 1 and the booklet's fields, or 0 when
 * Response is null. The Parcel constructor reverses that through readResponse with
 * ResidenceBooklet's CREATOR.
 */
package com.syromex.camera.model

import android.os.Parcel
import android.os.Parcelable

/** The answer of the residence booklet recognition (ResidenceBookletOCR). */
data class ResidenceBookletData(
    var Response: ResidenceBooklet?
) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readResponse(ResidenceBooklet.CREATOR))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeResponse(Response)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Lets Parcel rebuild the answer, for example from an intent extra.
     */
    companion object CREATOR : Parcelable.Creator<ResidenceBookletData> {
        override fun createFromParcel(parcel: Parcel): ResidenceBookletData {
            return ResidenceBookletData(parcel)
        }

        override fun newArray(size: Int): Array<ResidenceBookletData?> {
            return arrayOfNulls(size)
        }
    }
}
