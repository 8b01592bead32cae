/*
 * Groups detected table cells, titles and an optional type code so the whole result can cross a
 * Parcel. Writing goes in the order cells, titles, type. Each list element serializes itself into
 * the same Parcel. The constructor rebuilds each list by calling the element CREATOR once per
 * recorded size, so element readers must consume exactly what their writers produced.
 */
package com.syromex.camera.model

import android.os.Parcel
import android.os.Parcelable

data class TableDetectInfo(
    var Cells: List<TXTableCell>?,
    var Titles: List<TXTableTitle>?,
    var Type: Int?
) : Parcelable {
    // Nullable values are preceded by a presence flag; lists then carry their size
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) List(parcel.readInt()) { TXTableCell.CREATOR.createFromParcel(parcel) } else null,
        if (parcel.readInt() != 0) List(parcel.readInt()) { TXTableTitle.CREATOR.createFromParcel(parcel) } else null,
        if (parcel.readInt() != 0) parcel.readInt() else null
    )

    /**
     * A null list writes only 0. An empty list writes 1 then size 0 and reads back as an empty
     * list, so the two cases stay distinct.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val cells = Cells
        if (cells != null) {
            parcel.writeInt(1)
            parcel.writeInt(cells.size)
            for (cell in cells) {
                cell.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        val titles = Titles
        if (titles != null) {
            parcel.writeInt(1)
            parcel.writeInt(titles.size)
            for (title in titles) {
                title.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        val type = Type
        if (type != null) {
            parcel.writeInt(1)
            parcel.writeInt(type)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TableDetectInfo> {
        override fun createFromParcel(parcel: Parcel): TableDetectInfo {
            return TableDetectInfo(parcel)
        }

        override fun newArray(size: Int): Array<TableDetectInfo?> {
            return arrayOfNulls(size)
        }
    }
}
