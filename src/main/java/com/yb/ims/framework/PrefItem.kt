/*
 * Persists a value under a key in the MMKV instance held by MainPreference. Reads pick the MMKV
 * decode method from the runtime type of the default. Writes pick the encode method from the
 * runtime type of the value.
 */
package com.yb.ims.framework

import com.yb.ims.framework.util.serialization.yJson
import kotlinx.serialization.decodeFromString

open class PrefItem<T>(val key: String, override val defaultValue: T) : IStorageItem<T> {
    override fun get(): T {
        // The default both selects the decode branch and is the fallback value, so PrefItem("x",
        // 0) decodes as Int and returns 0 when nothing is stored.
        return with(defaultValue as Any?) {
            val kv = MainPreference.instance
            when (this) {
                is Int -> kv.decodeInt(key, this)
                is String -> kv.decodeString(key, this) as String
                is Float -> kv.decodeFloat(key, this)
                is Boolean -> kv.decodeBool(key, this)
                is Long -> kv.decodeLong(key, this)
                else -> {
                    // Other types are stored as JSON, "null" meaning no stored value
                    val json = kv.decodeString(key, "null") as String
                    // An absent key yields the "null" fallback passed to decodeString, which maps
                    // back to the default.
                    if (json == "null") {
                        defaultValue
                    } else {
                        yJson.decodeFromString<Any>(json)
                    }
                }
            } as T
        }
    }

    override fun set(value: T) {
        // Setting null falls to the else branch, where Any?.toString() gives "null", so a later
        // get returns the default.
        with(value as Any?) {
            val kv = MainPreference.instance
            // Values that are not Int, String, Float, Boolean or Long are written as their
            // toString() text.
            when (this) {
                is Int -> kv.encode(key, this)
                is String -> kv.encode(key, this)
                is Float -> kv.encode(key, this)
                is Boolean -> kv.encode(key, this)
                is Long -> kv.encode(key, this)
                else -> kv.encode(key, this.toString())
            }
        }
    }
}
