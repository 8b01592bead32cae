/*
 * Describes one table cell (four optional corner indices plus text and type) and moves it through
 * a Parcel. writeToParcel and the Parcel constructor walk the fields in the same fixed order.
 * Adding, removing or reordering a field must change both together.
 */
package com.syromex.camera.model

import android.os.Parcel
import android.os.Parcelable

data class TXTableCell(
    var ColTl: Int?,
    var RowTl: Int?,
    var ColBr: Int?,
    var RowBr: Int?,
    var Text: String?,
    var Type: String?
) : Parcelable {
    // Each nullable int is preceded by a presence flag (1 = value follows, 0 = null)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString()
    )

    /**
     * A flag goes before each int, so a null takes no value slot. For example, ColTl 2, RowTl
     * null, ColBr 5, RowBr null writes 1, 2, 0, 1, 5, 0 before the two strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val colTl = ColTl
        if (colTl != null) {
            parcel.writeInt(1)
            parcel.writeInt(colTl)
        } else {
            parcel.writeInt(0)
        }
        val rowTl = RowTl
        if (rowTl != null) {
            parcel.writeInt(1)
            parcel.writeInt(rowTl)
        } else {
            parcel.writeInt(0)
        }
        val colBr = ColBr
        if (colBr != null) {
            parcel.writeInt(1)
            parcel.writeInt(colBr)
        } else {
            parcel.writeInt(0)
        }
        val rowBr = RowBr
        if (rowBr != null) {
            parcel.writeInt(1)
            parcel.writeInt(rowBr)
        } else {
            parcel.writeInt(0)
        }
        // Strings need no separate flag because writeString records null and readString returns
        // it.
        parcel.writeString(Text)
        parcel.writeString(Type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TXTableCell> {
        override fun createFromParcel(parcel: Parcel): TXTableCell {
            return TXTableCell(parcel)
        }

        override fun newArray(size: Int): Array<TXTableCell?> {
            return arrayOfNulls(size)
        }
    }
}
