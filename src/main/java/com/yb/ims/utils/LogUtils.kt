/*
 * Sends log messages to ULogManager, under the default "YBoard" tag or a tag the caller gives.
 * Until init sets the enabled flag, most methods return without logging; forced verbose calls are
 * the exception. logInfo, logWarning and the error methods go to their matching ULogManager
 * levels. Debug messages go out at the e level. Short aliases and String extensions only delegate
 * to these methods.
 */
package com.yb.ims.utils

import android.app.Application
import com.umeng.logsdk.ULogManager
import com.yb.ims.framework.util.IService

object LogUtils : IService
{

    // The only state; inited and logEnabled both read it.
    var enabled = false

    override fun terminate()
    {
    }

    override val inited: Boolean
        get() = enabled

    val logEnabled get() = inited

    override fun init(application: Application)
    {
        // The flag must be set before the logInfo call, or the inited check would drop the
        // confirmation message.
        enabled = true
        logInfo("✅ 日志模块初始化完成")
    }

    @JvmStatic
    fun logVerbose(text: String)
    {
        if (!inited) return
    }

    @JvmStatic
    fun logInfo(text: String)
    {
        if (!inited) return
        ULogManager.i("YBoard", text)
    }

    @JvmStatic
    fun logInfo(tag: String, text: String)
    {
        if (!inited) return
        ULogManager.i(tag, text)
    }

    @JvmStatic
    fun logDebug(text: String)
    {
        if (!inited) return
        ULogManager.e("YBoard", text)
    }

    @JvmStatic
    fun logWarning(text: String)
    {
        if (!inited) return
        ULogManager.w("YBoard", text)
    }

    @JvmStatic
    fun logError(text: String, throwable: Throwable)
    {
        if (!inited) return
        // Builds one entry: the text, then the throwable's message, a blank line and the full
        // stack trace.
        ULogManager.e("YBoard", text + "\n" + throwable.message + "\n\n" + throwable.stackTraceToString())
    }

    @JvmStatic
    fun logException(throwable: Throwable)
    {
        if (!inited) return
        ULogManager.e("YBoard", throwable.message + "\n" + throwable.stackTraceToString())
    }

    @JvmStatic
    fun logVerbose(text: String, force: Boolean)
    {
        // With force set, the text is logged at info level even before init, skipping the inited
        // check.
        if (force) ULogManager.i("YBoard", text) else logVerbose(text)
    }

    @JvmStatic
    fun logDebug(tag: String, text: String)
    {
        if (!inited) return
        ULogManager.e(tag, text)
    }

    // Wraps the text in a new Throwable so the entry carries a stack trace from this call. The
    // text appears twice, once as text and once as the throwable's message.
    @JvmStatic
    fun logError(text: String) = logError(text, Throwable(text))

    @JvmStatic
    fun logError(throwable: Throwable) = logException(throwable)

    @JvmStatic
    fun e(text: String) = logDebug(text)

    // A null message is logged as the string "null".
    @JvmStatic
    fun d(message: Any?) = logDebug(message.toString())

    @JvmStatic
    fun log(text: String) = logInfo(text)

    @JvmStatic
    fun warn(text: String) = logWarning(text)

    @JvmStatic
    fun error(text: String, throwable: Throwable) = logError(text, throwable)
}

fun String.w() = LogUtils.logWarning(this)

fun String.d() = LogUtils.logDebug(this)
