package com.yb.ims.util.file

import android.webkit.MimeTypeMap

/**
 * The file extension for this MIME type, e.g. "image/png" gives "png"; a type the system does not
 * know gives its subtype.
 */
fun String.getExtension(): String =
    MimeTypeMap.getSingleton().getExtensionFromMimeType(this) ?: substringAfterLast('/')
