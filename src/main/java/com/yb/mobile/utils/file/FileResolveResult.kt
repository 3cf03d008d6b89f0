/*
 * Pairs a saved file with the MIME type reported for it, which may be null.
 */
package com.yb.mobile.utils.file

import java.io.File

data class FileResolveResult (val file: File, val mimeType: String?)
