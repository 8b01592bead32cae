/*
 * DetectDriverData wraps an optional DetectDriver behind writeResponse's 1-or-0 flag. DetectDriver
 * parcels six nullable strings in a fixed order.
 */
package com.syromex.camera.model

import android.os.Parcel
import android.os.Parcelable

/** The answer of the driving licence recognition (DriverLicenseOCR). */
data class DetectDriverData(
    var Response: DetectDriver?
) : Parcelable {
    /**
     * With Response null, the parcel holds the single int 0 and nothing else.
     */
    constructor(parcel: Parcel) : this(parcel.readResponse(DetectDriver.CREATOR))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeResponse(Response)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetectDriverData> {
        override fun createFromParcel(parcel: Parcel): DetectDriverData {
            return DetectDriverData(parcel)
        }

        override fun newArray(size: Int): Array<DetectDriverData?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * The licence fields, each nullable text.
 */
data class DetectDriver(
    var Name: String?,
    var Sex: String?,
    var Class: String?,
    var StartDate: String?,
    var EndDate: String?,
    var CardCode: String?
) : Parcelable {
    /**
     * The order is Name, Sex, Class, StartDate, EndDate, CardCode, the same as writeToParcel. A
     * field added to one must be added at the same place in the other.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Null strings are written as null and read back as null, so empty and absent stay distinct.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Name)
        parcel.writeString(Sex)
        parcel.writeString(Class)
        parcel.writeString(StartDate)
        parcel.writeString(EndDate)
        parcel.writeString(CardCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetectDriver> {
        override fun createFromParcel(parcel: Parcel): DetectDriver {
            return DetectDriver(parcel)
        }

        override fun newArray(size: Int): Array<DetectDriver?> {
            return arrayOfNulls(size)
        }
    }
}
