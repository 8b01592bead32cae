/*
 * DetectIDData holds an optional DetectID, written through writeResponse and readResponse as a 1
 * followed by its six strings, or as a lone 0.
 */
package com.syromex.camera.model

import android.os.Parcel
import android.os.Parcelable

/** The answer of the ID card recognition (IDCardOCR). */
data class DetectIDData(
    var Response: DetectID?
) : Parcelable {
    /**
     * The creator passed here is DetectID's, so the inner fields are read by DetectID's Parcel
     * constructor.
     */
    constructor(parcel: Parcel) : this(parcel.readResponse(DetectID.CREATOR))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeResponse(Response)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetectIDData> {
        override fun createFromParcel(parcel: Parcel): DetectIDData {
            return DetectIDData(parcel)
        }

        override fun newArray(size: Int): Array<DetectIDData?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * Name, sex, nation, birth, address and ID number as nullable text.
 */
data class DetectID(
    var Name: String?,
    var Sex: String?,
    var Nation: String?,
    var Birth: String?,
    var Address: String?,
    var IdNum: String?
) : Parcelable {
    /**
     * Must read in the order writeToParcel writes: Name, Sex, Nation, Birth, Address, IdNum. A
     * mismatch raises no error; it only puts values in the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Name)
        parcel.writeString(Sex)
        parcel.writeString(Nation)
        parcel.writeString(Birth)
        parcel.writeString(Address)
        parcel.writeString(IdNum)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetectID> {
        override fun createFromParcel(parcel: Parcel): DetectID {
            return DetectID(parcel)
        }

        override fun newArray(size: Int): Array<DetectID?> {
            return arrayOfNulls(size)
        }
    }
}
