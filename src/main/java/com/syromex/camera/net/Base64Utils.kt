package com.syromex.camera.net

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream

object Base64Utils {

    /**
     * The picture as JPEG in Base64 without line breaks; a null bitmap gives null.
     */
    fun convertBitmapToBase64(bitmap: Bitmap?): String? {
        if (bitmap == null) return null
        val out = ByteArrayOutputStream()
        // JPEG quality 90 of 100. The encoded text goes into a JSON string, hence NO_WRAP.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }
}
