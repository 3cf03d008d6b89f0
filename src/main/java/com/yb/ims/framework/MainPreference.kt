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

    /** The keyboard set-up skipped on the welcome page: stored like the other preferences, so a later start honours it. */
    var imeSetupSkipped: Boolean
        get() = kv.decodeBool("PREF_IME_SETUP_SKIPPED", false)
        set(value) { kv.encode("PREF_IME_SETUP_SKIPPED", value) }
}
