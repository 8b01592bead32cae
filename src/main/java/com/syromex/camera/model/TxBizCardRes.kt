/*
 * Moves an optional list of BusinessCardInfo entries through a Parcel. It writes a presence flag,
 * the list size, then each entry's fields back to back. The constructor reads these by calling
 * BusinessCardInfo.CREATOR that many times.
 */
package com.syromex.camera.model

import android.os.Parcel
import android.os.Parcelable

data class TxBizCardRes(
    var BusinessCardInfos: List<BusinessCardInfo>?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) List(parcel.readInt()) { BusinessCardInfo.CREATOR.createFromParcel(parcel) } else null
    )

    /**
     * An empty list is written as 1, 0 and reads back as an empty list rather than null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val infos = BusinessCardInfos
        if (infos != null) {
            parcel.writeInt(1)
            parcel.writeInt(infos.size)
            for (info in infos) {
                info.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TxBizCardRes> {
        override fun createFromParcel(parcel: Parcel): TxBizCardRes {
            return TxBizCardRes(parcel)
        }

        override fun newArray(size: Int): Array<TxBizCardRes?> {
            return arrayOfNulls(size)
        }
    }
}
