/*
 * Contract that each share channel implements; share may throw any Throwable to its caller.
 */
package com.yb.ims.framework.share

import android.content.Context

interface IShareApi {
    @Throws(Throwable::class)
    fun share(context: Context, content: ShareContent, extra: String?)
}
