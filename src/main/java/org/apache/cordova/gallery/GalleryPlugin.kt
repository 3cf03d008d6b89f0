/*
 * Downloads an image from a URL given by JavaScript and inserts it into the device's shared
 * Pictures collection through MediaStore. execute accepts only the "saveToGallery" action.
 * saveToGallery runs the download and save on the IO dispatcher through runPluginCoroutine, which
 * also receives the callback context. saveImageToGallery chooses a MIME type from the file
 * extension, inserts a MediaStore row, writes the image bytes into it, and returns the new URI or
 * null.
 */
package org.apache.cordova.gallery

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import com.yb.ims.cordova.utils.runPluginCoroutine
import com.yb.ims.network.downloadImage

import java.io.File

import kotlinx.coroutines.Dispatchers

import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.json.JSONArray

class GalleryPlugin : CordovaPlugin() {

    private fun saveImageToGallery(context: Context, imageFile: File, title: String, description: String = ""): Uri? {
        val extension = imageFile.extension.lowercase()
        val mimeType = when (extension) {
            "png" -> "image/png"
            "jpg", "jpeg" -> "image/jpeg"
            "gif" -> "image/gif"
            "webp" -> "image/webp"
            else -> null
        }
        // Extensions other than png, jpg, jpeg, gif and webp stop here, before any MediaStore row
        // is created.
        if (mimeType == null) {
            return null
        }
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, title)
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            put(MediaStore.Images.Media.DESCRIPTION, description)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10（API级别29）及更高版本
            contentValues.apply {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                // IS_PENDING keeps the new item hidden until the write finishes and the flag is
                // reset to 0 below.
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
        } else {
            // Android 9（API级别28）及更低版本
            val storageDir =  Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES)
            // On older releases the title is used directly as the file name, with no extension
            // added.
            val imagePath = File(storageDir.toString(), title).absolutePath
            contentValues.apply {
                put(MediaStore.Images.Media.DATA, imagePath)
            }
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        uri?.let {
            try {
                val outputStream = resolver.openOutputStream(it)
                outputStream ?: return null
                val original = BitmapFactory.decodeFile(imageFile.absolutePath)
                val compressFormat = when (mimeType) {
                    "image/png" -> Bitmap.CompressFormat.PNG
                    "image/gif", "image/webp" -> Bitmap.CompressFormat.WEBP
                    else -> Bitmap.CompressFormat.JPEG
                }
                outputStream.use { os ->
                    if (mimeType == "image/gif") {
                        imageFile.inputStream().use { input -> input.copyTo(os) }
                    } else {
                        original.compress(compressFormat, 100, os)
                    }
                    os.flush()
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The earlier values are cleared so the update changes only the pending flag.
                    contentValues.clear()
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                    resolver.update(it, contentValues, null, null)
                }
                return it
            } catch (e: Exception) {
                e.printStackTrace()
                // Removing the inserted row on failure leaves no empty gallery entry, and the
                // method then returns null.
                resolver.delete(it, null, null)
            }
        }
        return null
    }

    //下载并保存图片
    private fun saveToGallery(args: JSONArray, callbackContext: CallbackContext) {
        // A failed download or save throws with a message, and the final value true is the block's
        // result. Both are handed to runPluginCoroutine along with callbackContext.
        runPluginCoroutine("saveToGallery", callbackContext, Dispatchers.IO) {
            val imageUrl = args.getString(0)
            val result = downloadImage(cordova.activity, imageUrl)
                ?: throw Exception("[demoapp]下载图片失败")
            // The millisecond timestamp gives each save a distinct display name.
            saveImageToGallery(cordova.activity, result.file, "示例表情包-" + System.currentTimeMillis())
                ?: throw Exception("[demoapp]保存图片失败")
            true
        }
    }

    override fun execute(action: String, args: JSONArray, callbackContext: CallbackContext): Boolean {
        // Returns true as soon as the coroutine is launched, while the download is still running.
        // Any other action reports "Invalid action" and returns false.
        return if (action == "saveToGallery") {
            this.saveToGallery(args, callbackContext)
            true
        } else {
            callbackContext.error("Invalid action")
            false
        }
    }
}
