/*
 * Each call fetches the default MMKV instance again, so no instance is held here.
 */
package unnamed

import com.tencent.mmkv.MMKV

/**
 * Key-value store over MMKV's default instance (MMKV.initialize runs in App.initModules).
 */
object SpUtils {
    private fun kv(): MMKV = MMKV.defaultMMKV()

    fun getInt(key: String, default: Int): Int = kv().decodeInt(key, default)

    fun getLong(key: String, default: Long): Long = kv().decodeLong(key, default)

    fun getBoolean(key: String, default: Boolean): Boolean = kv().decodeBool(key, default)

    /**
     * Unlike the other getters this takes no default, and its result is nullable.
     */
    fun getString(key: String): String? = kv().decodeString(key)

    /**
     * The encode overload is chosen by the value's type, so a key must be read back with the
     * matching getter.
     */
    fun putInt(key: String, value: Int) {
        kv().encode(key, value)
    }

    fun putLong(key: String, value: Long) {
        kv().encode(key, value)
    }

    fun putBoolean(key: String, value: Boolean) {
        kv().encode(key, value)
    }

    fun putString(key: String, value: String) {
        kv().encode(key, value)
    }

    /**
     * Erases every key in the default instance, including keys written outside this object.
     */
    fun clear() {
        kv().clearAll()
    }
}
