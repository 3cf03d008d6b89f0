package com.yb.ims.util.uri

import android.content.ContentResolver
import android.net.Uri
import android.webkit.MimeTypeMap

/**
 * The MIME type of a content:// uri from its provider; for other uris (file://) from the file
 * extension. Null when neither knows it.
 */
fun ContentResolver.getMimeType(uri: Uri): String? =
    getType(uri) ?: MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        ?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.lowercase()) }

/**
 * The MIME type of a content:// or file:// uri, as getMimeType.
 */
fun ContentResolver.universalGetMimeType(uri: Uri): String? = getMimeType(uri)
