/*
 * DetectWordData wraps an optional DetectWord, which holds an optional list of DetectedText lines.
 * Each level writes a presence int before its contents. DetectWord also writes the list's size, so
 * the reader knows how many lines follow.
 */
package com.syromex.camera.model

import android.os.Parcel
import android.os.Parcelable

/** The answer of the text recognition (GeneralBasicOCR): its lines of text. */
data class DetectWordData(
    var Response: DetectWord?
) : Parcelable {
    /**
     * The outer flag comes before DetectWord's own flag, so a full answer starts 1, 1, size.
     */
    constructor(parcel: Parcel) : this(parcel.readResponse(DetectWord.CREATOR))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeResponse(Response)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetectWordData> {
        override fun createFromParcel(parcel: Parcel): DetectWordData {
            return DetectWordData(parcel)
        }

        override fun newArray(size: Int): Array<DetectWordData?> {
            return arrayOfNulls(size)
        }
    }
}

data class DetectWord(
    var TextDetections: List<DetectedText>?
) : Parcelable {
    /**
     * The first int tells null from present, and the second is the count. An empty list therefore
     * reads back as empty, not null.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) List(parcel.readInt()) { DetectedText.CREATOR.createFromParcel(parcel) } else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val detections = TextDetections
        if (detections != null) {
            parcel.writeInt(1)
            // Two lines give 1, 2, then one string each. The elements carry no flag of their own,
            // which the non-null element type allows.
            parcel.writeInt(detections.size)
            for (detection in detections) {
                detection.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetectWord> {
        override fun createFromParcel(parcel: Parcel): DetectWord {
            return DetectWord(parcel)
        }

        override fun newArray(size: Int): Array<DetectWord?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * One recognised line; its single nullable string is its whole parcel.
 */
data class DetectedText(
    var DetectedText: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(DetectedText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetectedText> {
        override fun createFromParcel(parcel: Parcel): DetectedText {
            return DetectedText(parcel)
        }

        override fun newArray(size: Int): Array<DetectedText?> {
            return arrayOfNulls(size)
        }
    }
}
