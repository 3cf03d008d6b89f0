/*
 * Downloads an image over HTTP on the IO dispatcher and saves it with saveToInternalStorage. The
 * file is named from the current millis plus an extension taken from the Content-Type header. A
 * non-success status, a missing body, a failed save or an IOException all yield null. On success
 * the result holds the file and the raw header value.
 */
package com.yb.mobile.utils.file

import android.content.Context
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

suspend fun downloadImage(ctx: Context, imageUrl: String): FileResolveResult? = withContext(Dispatchers.IO) {
    val client = OkHttpClient();
    val request =  Request.Builder()
        .url(imageUrl)
        .build();


    try {
        val response = client.newCall(request).execute();
        if (!response.isSuccessful) {
            response.close()
            return@withContext null
        }


        val body = response.body ?: run {
            response.close()
            return@withContext null
        }
        val mimeType = response.header("Content-Type")


        // Any other type, or a missing header, gives an empty extension, so the name ends in a
        // bare dot, for example "123.".
        val ext = when (mimeType) {
            "image/png" -> "png";
            "image/webp" -> "webp";
            "image/jpeg" -> "jpg";
            "image/gif" -> "gif";
            else -> ""
        }

        val fileResult = saveToInternalStorage(ctx, body.byteStream(), "${System.currentTimeMillis()}.$ext");

        if (fileResult != null) {
            return@withContext FileResolveResult(file = fileResult, mimeType = mimeType);
        }
    }
    catch (e: IOException) {
        e.printStackTrace();
    }
    null

}
