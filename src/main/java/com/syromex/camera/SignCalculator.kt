/*
 * getSignHeader hashes the body into a canonical request and hashes that into the string to sign.
 * It derives a signing key by chaining HMAC-SHA256 over the date, the service name and
 * tc3_request, then signs with that key. The keys and the endpoint are read from system properties
 * on each call, so a change takes effect on the next request.
 */
package com.syromex.camera

import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Signs a request to the OCR service with TC3-HMAC-SHA256 (Tencent Cloud API 3.0). The endpoint,
 * SecretId and SecretKey are the system properties ocr.endpoint, ocr.secretId and ocr.secretKey.
 */
object SignCalculator {
    private const val SERVICE = "ocr"
    private const val HOST = "ocr.tencentcloudapi.com"
    private const val CONTENT_TYPE = "application/json; charset=utf-8"
    private const val ALGORITHM = "TC3-HMAC-SHA256"

    val endpoint: String
        get() = System.getProperty("ocr.endpoint", "https://$HOST/")

    /**
     * The headers to send with payload, which must be the exact text of the body.
     */
    fun getSignHeader(payload: String, region: String, action: String, version: String): Map<String, String> {
        // Seconds since the epoch; the string to sign and the X-TC-Timestamp header both use this
        // one value.
        val timestamp = System.currentTimeMillis() / 1000
        // The date comes from that same second in UTC, so the scope's day follows UTC, not the
        // phone's time zone.
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(Date(timestamp * 1000))
        // Lines: method, path /, an empty query, and the two signed headers, each ending in a
        // newline, followed by a blank line. Then come the signed header list and the hex hash of
        // the body's UTF-8 bytes.
        val canonicalRequest = "POST\n/\n\ncontent-type:$CONTENT_TYPE\nhost:$HOST\n\ncontent-type;host\n" +
                sha256Hex(payload)
        val credentialScope = "$date/$SERVICE/tc3_request"
        val stringToSign = "$ALGORITHM\n$timestamp\n$credentialScope\n${sha256Hex(canonicalRequest)}"
        val secretDate = hmac(("TC3" + System.getProperty("ocr.secretKey").orEmpty()).toByteArray(), date)
        val secretSigning = hmac(hmac(secretDate, SERVICE), "tc3_request")
        val signature = hex(hmac(secretSigning, stringToSign))
        return linkedMapOf(
            "Authorization" to "$ALGORITHM Credential=${System.getProperty("ocr.secretId").orEmpty()}/" +
                    "$credentialScope, SignedHeaders=content-type;host, Signature=$signature",
            "Content-Type" to CONTENT_TYPE,
            "Host" to HOST,
            "X-TC-Action" to action,
            "X-TC-Timestamp" to timestamp.toString(),
            "X-TC-Version" to version,
            "X-TC-Region" to region
        )
    }

    private fun hmac(key: ByteArray, text: String): ByteArray =
        Mac.getInstance("HmacSHA256").run {
            init(SecretKeySpec(key, "HmacSHA256"))
            doFinal(text.toByteArray())
        }

    private fun sha256Hex(text: String) = hex(MessageDigest.getInstance("SHA-256").digest(text.toByteArray()))

    /**
     * Two lowercase digits per byte, with negative bytes read as unsigned: 10 gives 0a, and -1
     * gives ff.
     */
    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }
}
