/*
 * Runs JavaScript on one QuickJS context held by this singleton. init loads the native library and
 * creates the context only once. terminate destroys the context. runScript needs init to have been
 * called first.
 */
package com.yb.ims.framework.quickjs

import android.app.Application

import com.whl.quickjs.android.QuickJSLoader
import com.whl.quickjs.wrapper.QuickJSContext
import com.yb.ims.framework.util.IService

import org.json.JSONObject

object QuickJSService : IService {
    override var inited: Boolean = false
        private set

    private var context: QuickJSContext? = null

    override fun init(application: Application) {
        if (inited) return
        QuickJSLoader.init()
        context = QuickJSContext.create()
        inited = true
    }

    override fun terminate() {
        if (!inited) return
        context?.destroy()
        context = null
        inited = false
    }

    fun runScript(jsCode: String, jsonInput: String): String {
        // Throws IllegalStateException if called before init, or after terminate.
        check(inited) { "QuickJSService 未初始化，请先调用 init()" }

        // The script must assign a function to exports.default. The input is embedded as a quoted
        // JS string literal, parsed into an object and passed to that function. The result is
        // returned as JSON text.
        val wrapper = """
            var exports = {};
            (function(){
                $jsCode
                return JSON.stringify(exports.default(JSON.parse(${JSONObject.quote(jsonInput)})))
            })();
        """.trimIndent()

        return context!!.evaluate(wrapper) as String
    }
}
