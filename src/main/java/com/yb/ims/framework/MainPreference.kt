package com.yb.ims.framework

import android.app.Application
import com.tencent.mmkv.MMKV

object MainPreference {

    private lateinit var kv: MMKV
    /**
     * Reading instance before kv is assigned throws UninitializedPropertyAccessException, because
     * kv is lateinit.
     */
    val instance get () = kv
    lateinit var application: Application

    const val SCHEMA_VERSION = 3

    var initialized = false
}
