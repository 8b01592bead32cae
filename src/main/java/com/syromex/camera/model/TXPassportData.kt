/*
 * Wraps an optional TXPassport as Response and parcels it behind an int presence flag.
 */
package com.syromex.camera.model

import android.os.Parcel
import android.os.Parcelable

data class TXPassportData(
    var Response: TXPassport?
):Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val response = Response
        // Writes 1 followed by the passport's fifteen strings, or just 0 when Response is null.
        // createFromParcel checks the same flag before delegating to TXPassport.createFromParcel.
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

    companion object CREATOR : Parcelable.Creator<TXPassportData> {
        override fun createFromParcel(parcel: Parcel): TXPassportData {
            return TXPassportData(
                if (parcel.readInt() != 0) TXPassport.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<TXPassportData?> {
            return arrayOfNulls(size)
        }
    }
}
