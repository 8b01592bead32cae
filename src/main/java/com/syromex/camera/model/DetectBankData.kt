/*
 * DetectBankData carries one optional DetectBank. writeResponse stores a flag: 1 followed by the
 * card's fields, or 0 alone. readResponse reads the flag back before calling DetectBank's CREATOR.
 */
package com.syromex.camera.model

import android.os.Parcel
import android.os.Parcelable

/** The answer of the bank card recognition (BankCardOCR). */
data class DetectBankData(
    var Response: DetectBank?
) : Parcelable {
    /**
     * A parcel holding 1 then three strings yields a full Response; a lone 0 yields a null one.
     */
    constructor(parcel: Parcel) : this(parcel.readResponse(DetectBank.CREATOR))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeResponse(Response)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetectBankData> {
        override fun createFromParcel(parcel: Parcel): DetectBankData {
            return DetectBankData(parcel)
        }

        override fun newArray(size: Int): Array<DetectBankData?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * The card number, bank and validity date as text, parcelled in that order.
 */
data class DetectBank(
    var CardNo: String?,
    var BankInfo: String?,
    var ValidDate: String?
) : Parcelable {
    /**
     * Reads the three strings in the order writeToParcel writes them. Changing one order without
     * the other shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(CardNo)
        parcel.writeString(BankInfo)
        parcel.writeString(ValidDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetectBank> {
        override fun createFromParcel(parcel: Parcel): DetectBank {
            return DetectBank(parcel)
        }

        override fun newArray(size: Int): Array<DetectBank?> {
            return arrayOfNulls(size)
        }
    }
}
