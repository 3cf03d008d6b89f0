package com.yb.ims.framework

import android.app.Application
import com.tencent.mmkv.MMKV

object MainPreference {

    @get:JvmName("kv")
    lateinit var kv: MMKV
    fun getKv(): MMKV = kv
    val mmkv: MMKV get() = kv
    fun mmkv(): MMKV = kv
    /**
     * Reading instance before kv is assigned throws UninitializedPropertyAccessException, because
     * kv is lateinit.
     */
    val instance get () = kv
    lateinit var application: Application

    const val SCHEMA_VERSION = 3

    var initialized = false

    var imeSetupSkipped = false
}
