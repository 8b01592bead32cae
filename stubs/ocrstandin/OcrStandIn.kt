// Stand-in for Tencent Cloud's OCR service, which can't be reached here: an HTTP server on a local
// port (the JDK's com.sun.net.httpserver). It checks each request as the service does: it
// recomputes the TC3-HMAC-SHA256 signature from what it received with its own SecretId and
// SecretKey, and needs an ImageBase64 that decodes to a picture. It recognises nothing: it answers
// an action with the JSON that its operator gave for it, in the service's {"Response": {...}} shape.
package ocrstandin

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayInputStream
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.time.Instant
import java.time.ZoneOffset
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO

class OcrStandIn(
    private val secretId: String,
    private val secretKey: String,
    private val answers: Map<String, String>
) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** Starts serving and gives the endpoint to set as ocr.endpoint. */
    fun start(): String {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
        return "http://127.0.0.1:${server.address.port}/"
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val headers = exchange.requestHeaders
        val action = headers.getFirst("X-TC-Action").orEmpty()
        // The timestamp's age is never checked, unlike the service, which rejects old signatures.
        val response = when {
            headers.getFirst("Authorization") != authorization(headers.getFirst("Content-Type"),
                headers.getFirst("Host"), headers.getFirst("X-TC-Timestamp"), body) ->
                error("AuthFailure.SignatureFailure", "The provided credentials could not be validated.")
            !isPicture(body) -> error("FailedOperation.ImageDecodeFailed", "Image decode failed.")
            action !in answers -> error("InvalidAction", "The action $action is not given to the stand-in.")
            else -> JsonParser.parseString(answers[action]).asJsonObject
        }
        response.addProperty("RequestId", UUID.randomUUID().toString())
        val bytes = JsonObject().apply { add("Response", response) }.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun authorization(contentType: String?, host: String?, timestamp: String?, body: String): String? {
        val seconds = timestamp?.toLongOrNull() ?: return null
        val date = Instant.ofEpochSecond(seconds).atZone(ZoneOffset.UTC).toLocalDate().toString()
        val canonical = "POST\n/\n\ncontent-type:$contentType\nhost:$host\n\ncontent-type;host\n${sha256(body)}"
        val scope = "$date/ocr/tc3_request"
        var key = hmac("TC3$secretKey".toByteArray(), date)
        key = hmac(hmac(key, "ocr"), "tc3_request")
        val signature = hmac(key, "TC3-HMAC-SHA256\n$seconds\n$scope\n${sha256(canonical)}").joinToString("") { "%02x".format(it) }
        return "TC3-HMAC-SHA256 Credential=$secretId/$scope, SignedHeaders=content-type;host, Signature=$signature"
    }

    private fun isPicture(body: String): Boolean = try {
        val base64 = JsonParser.parseString(body).asJsonObject.get("ImageBase64").asString
        ImageIO.read(ByteArrayInputStream(Base64.getDecoder().decode(base64))) != null
    } catch (e: Exception) {
        false
    }

    private fun error(code: String, message: String) = JsonObject().apply {
        add("Error", JsonObject().apply {
            addProperty("Code", code)
            addProperty("Message", message)
        })
    }

    private fun hmac(key: ByteArray, text: String): ByteArray = Mac.getInstance("HmacSHA256").run {
        init(SecretKeySpec(key, "HmacSHA256"))
        doFinal(text.toByteArray())
    }

    private fun sha256(text: String) =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
