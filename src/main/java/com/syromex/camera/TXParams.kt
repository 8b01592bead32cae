package com.syromex.camera

/**
 * The body of a recognition request; Gson leaves out the field that is null.
 */
class TXParams {
    /**
     * These names are the JSON keys as sent, so they keep their capitals.
     */
    var ImageBase64: String? = null
    var ImageUrl: String? = null
}
