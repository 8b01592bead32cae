package com.syromex.camera.model

import android.os.Parcel
import android.os.Parcelable

/**
 * An optional nested model, as the TX models write it: 1 and its fields, or 0 alone.
 */
internal fun Parcel.writeResponse(response: Parcelable?) {
    if (response != null) {
        writeInt(1)
        response.writeToParcel(this, 0)
    } else {
        writeInt(0)
    }
}

/**
 * Pairs with writeResponse: reads the flag and then the model's fields only when the flag is
 * non-zero.
 */
internal fun <T> Parcel.readResponse(creator: Parcelable.Creator<T>): T? =
    if (readInt() != 0) creator.createFromParcel(this) else null
