/*
 * Carries an optional TxBizCardRes through a Parcel, in the same shape as TXPropOwnerData. It
 * writes a 1 or 0 flag, then, when present, the response's own fields straight into the same
 * Parcel.
 */
package com.syromex.camera.model

import android.os.Parcel
import android.os.Parcelable

data class TxBizCardData(
    var Response: TxBizCardRes?
) : Parcelable {
    /**
     * Any nonzero flag counts as present. TxBizCardRes.CREATOR then reads from the current Parcel
     * position.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) TxBizCardRes.CREATOR.createFromParcel(parcel) else null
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

    companion object CREATOR : Parcelable.Creator<TxBizCardData> {
        override fun createFromParcel(parcel: Parcel): TxBizCardData {
            return TxBizCardData(parcel)
        }

        override fun newArray(size: Int): Array<TxBizCardData?> {
            return arrayOfNulls(size)
        }
    }
}
