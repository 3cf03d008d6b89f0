/*
 * Runs a Cordova plugin action as a coroutine in the activity's lifecycleScope and reports its
 * outcome through the CallbackContext. The suspend block's return value picks which success
 * overload is called on the main dispatcher, and any Throwable it throws is logged and sent as an
 * error. The three wrappers below differ only in the dispatcher they pass and whether the plugin
 * is a receiver or an argument.
 */
package com.yb.ims.cordova.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.yb.ims.utils.LogUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.json.JSONArray
import org.json.JSONObject

import kotlin.coroutines.CoroutineContext

fun usePluginCoroutine(
    plugin: CordovaPlugin,
    actionName: String,
    cb: CallbackContext,
    coroutineContext: CoroutineContext,
    block: suspend CoroutineScope.() -> Any?
) {
    val activity: AppCompatActivity = plugin.cordova.activity
    // The coroutine runs in the context the caller chose and is tied to the activity's lifecycle
    // scope.
    activity.lifecycleScope.launch(coroutineContext) launch@{
        try {
            val res = block()
            withContext(Dispatchers.Main) {
                // Only these five types produce a success with a payload. Unit, null, Boolean,
                // Long or any other value falls to the empty success, so a block returning true
                // reports no data.
                when (res) {
                    is JSONObject ->
                        cb.success(res)

                    is org.json.JSONArray ->
                        cb.success(res)

                    is String ->
                        cb.success(res)

                    is ByteArray ->
                         cb.success(res)

                    is Int ->
                        cb.success(res)

                    else ->
                        cb.success()
                }
            }
        } catch (e: Throwable) {
            LogUtils.logDebug("🚧 ${plugin.serviceName}.$actionName 报错: ${e.message}")
            e.printStackTrace()

             // Unlike success, the error is sent from the launch context, not from
             // Dispatchers.Main.
             cb.error(e.message)
        }
    }
}

fun CordovaPlugin.runPluginCoroutineOnMain(actionName: String, cb: CallbackContext, block: suspend CoroutineScope.() -> Any?) {
    usePluginCoroutine(this, actionName, cb, Dispatchers.Main, block)
}

fun runPluginCoroutine(plugin: CordovaPlugin, actionName: String, cb: CallbackContext, coroutineContext: CoroutineContext, block: suspend CoroutineScope.() -> Any?) {
    usePluginCoroutine(plugin, actionName, cb, coroutineContext, block)
}

/**
 * The JVM name keeps this extension apart from the top-level runPluginCoroutine, since both
 * compile to a static method with the plugin as the first parameter.
 */
@JvmName("runPluginCoroutineOf")
fun CordovaPlugin.runPluginCoroutine(actionName: String, cb: CallbackContext, coroutineContext: CoroutineContext, block: suspend CoroutineScope.() -> Any?) {
    usePluginCoroutine(this, actionName, cb, coroutineContext, block)
}
