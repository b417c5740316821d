/*
 * Converts objects to and from JSON strings through one shared Gson instance without pretty
 * printing.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object JsonUtils {
    /**
     * The instance is built under a lock on first use, so concurrent first calls get the same one.
     */
    private val gsonLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { buildGson(false) }

    private fun buildGson(pretty: Boolean): Gson {
        val builder = GsonBuilder()
        if (pretty) {
            builder.setPrettyPrinting()
        }
        return builder.create()
    }

    fun <T> toJson(data: T): String {
        return getInstance().toJson(data)
    }

    fun <T> fromJson(json: String, type: Class<T>): T {
        return getInstance().fromJson(json, type)
    }

    private fun getInstance(): Gson {
        return gsonLazy
    }
}
