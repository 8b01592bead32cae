/*
 * Wraps an optional TXExcelResponse behind writeResponse's flag: 1 followed by the table answer,
 * or 0 alone when Response is null.
 */
package com.syromex.camera.model

import android.os.Parcel
import android.os.Parcelable

/** The answer of the table recognition (RecognizeTableOCR). */
data class TXExcelDetectData(
    var Response: TXExcelResponse?
) : Parcelable {
    /**
     * Reading must use TXExcelResponse's CREATOR, the type that writeToParcel wrote.
     */
    constructor(parcel: Parcel) : this(parcel.readResponse(TXExcelResponse.CREATOR))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeResponse(Response)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TXExcelDetectData> {
        override fun createFromParcel(parcel: Parcel): TXExcelDetectData {
            return TXExcelDetectData(parcel)
        }

        override fun newArray(size: Int): Array<TXExcelDetectData?> {
            return arrayOfNulls(size)
        }
    }
}
