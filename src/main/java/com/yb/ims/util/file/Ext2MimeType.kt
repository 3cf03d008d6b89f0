package com.yb.ims.util.file

/**
 * The file extension that goes with a MIME type (a downloaded file is named with it); an unknown or
 * missing type gives "".
 */
fun ext2MimeType(mimeType: String?): String = mimeType?.getExtension() ?: ""
