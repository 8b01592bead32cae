// Replacement for RxHttp, which no registry serves: the members the app calls, over OkHttp, Gson
// and RxJava 2. The request runs on an IO thread; a body of JSON text is sent unchanged, so that a
// signature over that text holds.
package rxhttp.wrapper.param

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import rxhttp.wrapper.utils.GsonUtil
import java.io.IOException

class RxHttp private constructor(private val url: String) {
    private val headers = LinkedHashMap<String, String>()
    private var json = "{}"

    companion object {
        private val client = OkHttpClient()

        fun postJson(url: String) = RxHttp(url)
    }

    /**
     * This replaces the whole body with the text; RxHttp's own method parses it and adds its
     * fields.
     */
    fun addJsonParams(json: String) = apply { this.json = json }

    fun addHeader(key: String, value: String) = apply { headers[key] = value }

    fun asString(): Observable<String> = Observable.fromCallable {
        val request = Request.Builder().url(url)
            .post(json.toRequestBody("application/json; charset=utf-8".toMediaType()))
        headers.forEach { (key, value) -> request.header(key, value) }
        client.newCall(request.build()).execute().use {
            if (!it.isSuccessful) throw IOException("HTTP ${it.code} from $url")
            it.body!!.string()
        }
    }.subscribeOn(Schedulers.io())

    fun <T : Any> asObject(type: Class<T>): Observable<T> = asString().map { GsonUtil.fromJson(it, type) }
}
