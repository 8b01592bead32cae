// Replacement for RxHttp's GsonUtil (RxHttp is not served): JSON to and from objects with Gson.
package rxhttp.wrapper.utils

import com.google.gson.Gson

object GsonUtil {
    private val gson = Gson()

    fun toJson(value: Any?): String = gson.toJson(value)

    fun <T> fromJson(json: String?, type: Class<T>): T = gson.fromJson(json, type)
}
