/*
 * Wraps one optional title string for passing through a Parcel. The field is written with
 * writeString and read back with readString, which carries a null value without a separate
 * presence flag.
 */
package com.syromex.camera.model

import android.os.Parcel
import android.os.Parcelable

data class TXTableTitle(
    var Text: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TXTableTitle> {
        override fun createFromParcel(parcel: Parcel): TXTableTitle {
            return TXTableTitle(parcel)
        }

        override fun newArray(size: Int): Array<TXTableTitle?> {
            return arrayOfNulls(size)
        }
    }
}
