/*
 * Keeps one value of type T in sync between processes. The value is stored as JSON under a key in
 * the MainPreference key-value store, and changes are announced on a content URI built from
 * SyncContentProvider.AUTHORITY and the key. Construction registers a ContentObserver on the main
 * looper, reads the store once and passes the result to onInit. setData and setJsonValue write the
 * store, call notifyChange on the URI and call local listeners. Observers for that URI re-read the
 * store through getData, which calls listeners only when the result differs from the cached value.
 */
package com.yb.ims.framework.util.multiprocess

import android.app.Application
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.util.serialization.yJson
import com.yb.ims.utils.LogUtils
import kotlinx.serialization.KSerializer

class MultiProcessDataSync<T>(
    private val app: Application, private val key: String, private val serializer: KSerializer<T>,
    var value: T? = null, private val onInit: (T?) -> Unit = {},
) {
    // The key becomes a path segment, and the observer is registered with notifyForDescendants
    // true, so it also receives notifications posted for sub-paths of this URI.
    private val uri: Uri = Uri.parse("${Uri.parse("content://${SyncContentProvider.AUTHORITY}/syncdata")}/$key")
    private val listeners: LinkedHashSet<(T?) -> Unit> = linkedSetOf()

    init {
        // 注册 ContentObserver
        val handler = Handler(Looper.getMainLooper())
        val observer = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                LogUtils.logInfo("[${Application.getProcessName()}] 收到更改通知: $uri")
                // The observer's handler uses the main looper, so listeners called from getData
                // here run on the main thread.
                getData()
            }
        }
        app.contentResolver.registerContentObserver(uri, true, observer)
        // 初始获取数据
        getData()
        onInit.invoke(value)
        LogUtils.logInfo("Registered content observer for URI: $uri")
    }

    private fun decodeValue(jsonStr: String): T? {
        // encodeValue writes the literal null for a null value, so that string and the empty
        // string both decode to null.
        return if (jsonStr.isEmpty() || jsonStr == "null") null
        else yJson.decodeFromString(serializer, jsonStr)
    }

    fun encodeValue(): String {
        return value?.let { yJson.encodeToString(serializer, it) } ?: "null"
    }

    fun getData() {
        try {
            val jsonStr: String = MainPreference.getKv().decodeString(key, "") as String
            // A missing key reads as empty and keeps the cached value, so no listener fires.
            val res: T? = if (jsonStr.isEmpty()) {
                value
            } else {
                decodeValue(jsonStr)
            }
            LogUtils.logInfo("getData: Data retrieved for key '$key': $jsonStr")
            // 仅当数据可能发生变化时才更新并通知监听器
            if (res != value) {
                value = res
                LogUtils.logInfo("Data updated via observer: $value")
                listeners.forEach { listener -> listener.invoke(res) } // 通知所有监听器
            } else {
                LogUtils.logInfo("Data unchanged via observer update.")
            }
        } catch (e: Exception) {
            LogUtils.logError("getData: Error decoding data for key '$key'", e)
        }

    }

    fun setData(res: T?) {
        try {
            value = res
            val jsonStr: String = encodeValue()

            try {
                MainPreference.getKv().encode(key, jsonStr)
                LogUtils.logInfo("setData: Data saved with key '$key'")
                // 通知 URI 的其他观察者（可能在其他进程）
                app.contentResolver.notifyChange(uri, null)
                listeners.forEach { listener -> listener.invoke(value) } // 通知所有监听器
                LogUtils.logInfo("setData: Notified change for URI: $uri")
            } catch (e: Exception) {
                LogUtils.logError("setData: 出错", e)
            }
        } catch (e: Exception) {
            LogUtils.logError("setData: 出错", e)
        }
    }

    fun setJsonValue(jsonStr: String) {
        try {
            // If decoding fails, the method returns before the store, the URI or any listener is
            // touched. On success the raw string is stored unchanged instead of being encoded
            // again.
            value = decodeValue(jsonStr)
        } catch (e: Throwable) {
            LogUtils.logError("setJsonValue 出错", e)
            return
        }
        try {
            MainPreference.getKv().encode(key, jsonStr)
            LogUtils.logInfo("setData: Data saved with key '$key'")
            // 通知 URI 的其他观察者（可能在其他进程）
            app.contentResolver.notifyChange(uri, null)
            listeners.forEach { listener -> listener.invoke(value) } // 通知所有监听器
            LogUtils.logInfo("setData: [${Application.getProcessName()}] 发起更改通知: $uri")
        } catch (e: Throwable) {
            LogUtils.logError("setJsonValue 出错", e)
        }
    }

    fun addListener(listener: (T?) -> Unit): () -> Unit {
        listeners.add(listener) // 注册监听器
        LogUtils.logInfo("Listener added. Total listeners: ${listeners.size}")
        return {
            listeners.remove(listener) // 定义并返回取消注册的闭包
        }
    }

    // Removes a previously added listener
    fun removeListener(listener: (T?) -> Unit) {
        listeners.remove(listener)
        LogUtils.logInfo("Listener removed. Total listeners: ${listeners.size}")
    }
}
