/*
 * Three nested Parcelables: TXVehicleLicenseData holds an optional TXVehicleLicense, which holds
 * an optional TXVehicleFront with ten nullable strings. Each optional level goes through
 * writeResponse, so every level adds its own 1-or-0 int before its contents. Reading walks the
 * same chain through readResponse.
 */
package com.syromex.camera.model

import android.os.Parcel
import android.os.Parcelable

/** The answer of the vehicle licence recognition (VehicleLicenseOCR). */
data class TXVehicleLicenseData(
    var Response: TXVehicleLicense?
) : Parcelable {
    /**
     * A full answer reads 1, 1, then ten strings. A licence without FrontInfo reads 1, 0, and a
     * null Response reads 0 alone.
     */
    constructor(parcel: Parcel) : this(parcel.readResponse(TXVehicleLicense.CREATOR))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeResponse(Response)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TXVehicleLicenseData> {
        override fun createFromParcel(parcel: Parcel): TXVehicleLicenseData {
            return TXVehicleLicenseData(parcel)
        }

        override fun newArray(size: Int): Array<TXVehicleLicenseData?> {
            return arrayOfNulls(size)
        }
    }
}

data class TXVehicleLicense(
    var FrontInfo: TXVehicleFront?
) : Parcelable {
    /**
     * FrontInfo has its own flag, so it can be null while Response is present.
     */
    constructor(parcel: Parcel) : this(parcel.readResponse(TXVehicleFront.CREATOR))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeResponse(FrontInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TXVehicleLicense> {
        override fun createFromParcel(parcel: Parcel): TXVehicleLicense {
            return TXVehicleLicense(parcel)
        }

        override fun newArray(size: Int): Array<TXVehicleLicense?> {
            return arrayOfNulls(size)
        }
    }
}

/** The front page of a vehicle licence. */
data class TXVehicleFront(
    var PlateNo: String?,
    var VehicleType: String?,
    var Owner: String?,
    var Address: String?,
    var UseCharacter: String?,
    var Model: String?,
    var Vin: String?,
    var EngineNo: String?,
    var RegisterDate: String?,
    var IssueDate: String?
) : Parcelable {
    /**
     * The order is PlateNo, VehicleType, Owner, Address, UseCharacter, Model, Vin, EngineNo,
     * RegisterDate, IssueDate, the same as writeToParcel. A new field must be added at the same
     * place in both.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Each string is written even when null, so there are always ten entries and the reader never
     * loses its place.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(PlateNo)
        parcel.writeString(VehicleType)
        parcel.writeString(Owner)
        parcel.writeString(Address)
        parcel.writeString(UseCharacter)
        parcel.writeString(Model)
        parcel.writeString(Vin)
        parcel.writeString(EngineNo)
        parcel.writeString(RegisterDate)
        parcel.writeString(IssueDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TXVehicleFront> {
        override fun createFromParcel(parcel: Parcel): TXVehicleFront {
            return TXVehicleFront(parcel)
        }

        override fun newArray(size: Int): Array<TXVehicleFront?> {
            return arrayOfNulls(size)
        }
    }
}
