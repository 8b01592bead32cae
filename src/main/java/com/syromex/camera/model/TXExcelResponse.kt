/*
 * Carries a TableDetections list, a Data string and a RequestId across a Parcel. writeToParcel
 * writes them in a fixed order, and CREATOR.createFromParcel reads them back in that same order.
 * The list goes first, as a presence flag, a count and each element's own record, followed by the
 * two strings.
 */
package com.syromex.camera.model

import android.os.Parcel
import android.os.Parcelable

data class TXExcelResponse(
    var TableDetections: List<TableDetectInfo>?,
    var Data: String?, var RequestId: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val list = TableDetections
        // A null list is written as a single 0. A present list is written as 1, its size, then
        // each element, so two items give 1, 2, item, item.
        if (list != null) {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (info in list) {
                info.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(Data)
        parcel.writeString(RequestId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TXExcelResponse> {
        override fun createFromParcel(parcel: Parcel): TXExcelResponse {
            val list: ArrayList<TableDetectInfo>?
            if (parcel.readInt() != 0) {
                var size = parcel.readInt()
                list = ArrayList(size)
                // Counts down the size read above, and each element is read by
                // TableDetectInfo.createFromParcel. That method must consume exactly what the
                // element's writeToParcel wrote, or Data and RequestId are read from the wrong
                // place.
                while (size != 0) {
                    list.add(TableDetectInfo.createFromParcel(parcel))
                    size--
                }
            } else {
                list = null
            }
            return TXExcelResponse(
                list,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TXExcelResponse?> {
            return arrayOfNulls(size)
        }
    }
}
