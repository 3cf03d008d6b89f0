/*
 * Copies a stream into the app's private emoticons folder under the given name, replacing any file
 * already there. It returns the file, or null on any exception. The input stream is closed once
 * copying begins, even if writing fails.
 */
package com.yb.mobile.utils.file

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

fun saveToInternalStorage(context: Context, inputStream: InputStream, fileName: String): File? {
    return try {
        val dir = File(context.filesDir, "emoticons")
        if (!dir.exists()) {
            dir.mkdir()
        }
        val file = File(dir, fileName)
        inputStream.use { input ->
            FileOutputStream(file).use { output ->
                input.copyTo(output, DEFAULT_BUFFER_SIZE)
            }
        }
        file
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
