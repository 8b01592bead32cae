/*
 * Holds passport fields and flattens them into a Parcel as fifteen strings in constructor order.
 * createFromParcel reads them back positionally in that order, so adding or reordering a field
 * needs matching changes in both methods.
 */
package com.syromex.camera.model

import android.os.Parcel
import android.os.Parcelable

data class TXPassport(
    var Country: String?, var PassportNo: String, var Sex: String, var Nationality: String, var BirthDate: String
    , var BirthPlace: String, var IssueDate: String, var IssuePlace: String, var ExpiryDate: String, var Signature: String
    , var CodeSet: String?, var CodeCrc: String?, var Name: String, var FamilyName: String, var FirstName: String
):Parcelable {

    /**
     * The write order here defines the layout. Country, CodeSet and CodeCrc are nullable, so they
     * may be written as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Country)
        parcel.writeString(PassportNo)
        parcel.writeString(Sex)
        parcel.writeString(Nationality)
        parcel.writeString(BirthDate)
        parcel.writeString(BirthPlace)
        parcel.writeString(IssueDate)
        parcel.writeString(IssuePlace)
        parcel.writeString(ExpiryDate)
        parcel.writeString(Signature)
        parcel.writeString(CodeSet)
        parcel.writeString(CodeCrc)
        parcel.writeString(Name)
        parcel.writeString(FamilyName)
        parcel.writeString(FirstName)
    }

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TXPassport> {
        override fun createFromParcel(parcel: Parcel): TXPassport {
            // Every field except Country, CodeSet and CodeCrc is read with !!, so a null in any
            // other slot throws NullPointerException while unparceling.
            return TXPassport(
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TXPassport?> {
            return arrayOfNulls(size)
        }
    }
}
