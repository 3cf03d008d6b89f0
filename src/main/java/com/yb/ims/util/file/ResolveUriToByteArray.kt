package com.yb.ims.util.file

import android.content.Context
import android.net.Uri

/**
 * The bytes and MIME type behind a local uri or an http(s) url; see universalResolveUriToByteArray.
 */
suspend fun resolveUriToByteArray(context: Context, uri: Uri): FileDataResolveResult? =
    universalResolveUriToByteArray(context, uri)
