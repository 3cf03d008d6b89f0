package com.yb.ims.app.activity.debug

import android.content.Context

/** A named debug action that runs with a context. */
internal data class DebugAction(val name: String, val action: (Context) -> Unit)
