/*
 * A Cordova plugin that takes four share actions from JavaScript and hands each one to a share
 * channel. execute picks a handler by action name. Each handler runs its work on Dispatchers.IO
 * through runPluginCoroutine and reads the same argument layout: index 0 is the payload, index 1
 * is the channel key and index 2 is optional extra text that defaults to empty. It builds a
 * ShareContent and passes it, with the current activity, to the entry for that key in channels.
 */
package org.apache.cordova.share

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.net.toUri
import com.yb.ims.cordova.utils.convertOrgJson
import com.yb.ims.cordova.utils.runPluginCoroutine
import com.yb.ims.framework.share.Base64ShareData
import com.yb.ims.framework.share.FileShareData
import com.yb.ims.framework.share.ShareContent
import com.yb.ims.framework.share.WebPageShareData
import com.yb.ims.framework.share.channels
import com.yb.ims.util.file.FileDataResolveResult
import com.yb.ims.util.file.resolveUriToByteArray
import kotlinx.coroutines.Dispatchers
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.json.JSONArray
import java.io.ByteArrayOutputStream
import java.util.Base64

/**
 * 分享插件
 */
class SharePlugin : CordovaPlugin() {
    /**
     * Decodes the base64 string into raw bytes and sends them as the image. A missing type falls
     * back to "image", and malformed base64 makes the decoder throw inside the coroutine block.
     */
    private fun shareBase64(args: JSONArray, callbackContext: CallbackContext) {
        runPluginCoroutine(this, "shareBase64", callbackContext, Dispatchers.IO) {
            val data = args.getJSONObject(0).convertOrgJson<Base64ShareData>()
            val dataType = data.type ?: "image"
            val imageBytes = Base64.getDecoder().decode(data.base64)
            val channel = args.getString(1)
            val content = args.optString(2, "")
            val shareContent = ShareContent(
                contentType = dataType,
                image = imageBytes
            )
            // A channel key that is not in channels makes this a no-op, so no share happens and no
            // error is raised here.
            channels[channel]?.share(this@SharePlugin.cordova.activity, shareContent, content)
        }
    }

    /**
     * Reads the bytes behind a URI string instead of taking them inline. Otherwise it builds the
     * same image-style ShareContent as shareBase64.
     */
    private fun shareFile(args: JSONArray, callbackContext: CallbackContext) {
        runPluginCoroutine(this, "shareFile", callbackContext, Dispatchers.IO) {
            val data = args.getJSONObject(0).convertOrgJson<FileShareData>()
            val uri = data.uri
            val dataType = data.type ?: "image"
            val channel = args.getString(1)
            val content = args.optString(2, "")

            val uriParam = Uri.parse(uri)
            // A null result means the URI could not be read, so it is turned into an
            // IllegalArgumentException rather than sharing empty content.
            val resultData = resolveUriToByteArray(this@SharePlugin.cordova.activity, uriParam) ?: throw IllegalArgumentException("Invalid URI")
            val shareContent = ShareContent(
                contentType = dataType,
                image = resultData.byteArray
            )
            channels[channel]?.share(this@SharePlugin.cordova.activity, shareContent, content)
        }
    }

    /**
     * The payload at index 0 is a plain string, not an object, and the content type is fixed to
     * "text" with no image attached.
     */
    private fun shareText(args: JSONArray, callbackContext: CallbackContext) {
        runPluginCoroutine(this, "shareText", callbackContext, Dispatchers.IO) {
            val text = args.getString(0)
            val channel = args.getString(1)
            val content = args.optString(2, "")
            val shareContent = ShareContent(
                content = text,
                contentType = "text",
            )
            channels[channel]?.share(this@SharePlugin.cordova.activity, shareContent, content)
        }
    }

    private fun shareWebPage(args: JSONArray, callbackContext: CallbackContext) {
        runPluginCoroutine(this, "shareWebPage", callbackContext, Dispatchers.IO) {
            val data = args.getJSONObject(0).convertOrgJson<WebPageShareData>()
            // Re-encode the resolved image as JPEG
            val imageDataArray = data.imageUrl?.let {
                // Each step is guarded by let, so the page is still shared, just without image
                // bytes, if imageUrl is absent, the URI cannot be read or the bytes cannot be
                // decoded as a bitmap.
                resolveUriToByteArray(this@SharePlugin.cordova.activity, it.toUri())?.let { imageData ->
                    val bmp: Bitmap? = (BitmapFactory.decodeByteArray(imageData.byteArray, 0, imageData.byteArray.size))
                    val stream = bmp?.let {
                        val stream = ByteArrayOutputStream()
                        // 85 is the JPEG quality on the 0 to 100 scale.
                        it.compress(Bitmap.CompressFormat.JPEG, 85, stream)
                        stream
                    }
                    stream?.toByteArray()?.let {
                        FileDataResolveResult(
                            it,
                            imageData.mimeType
                        )
                    }
                }
            }

            val channel = args.getString(1)
            val content = args.optString(2, "")
            // "dingtalk" gets the image only as a thumbUrl string, so the re-encoded bytes above
            // are used only by the other channels.
            val shareContent = when(channel) {
                "dingtalk" -> {
                    ShareContent(
                        content = data.description,
                        contentType = "url",
                        title = data.title,
                        url = data.url,
                        thumbUrl = data.imageUrl,
                    )
                }
                else -> {
                    ShareContent(
                        content = data.description,
                        contentType = "url",
                        title = data.title,
                        url = data.url,
                        image = imageDataArray?.byteArray
                    )
                }
            }
            channels[channel]?.share(this@SharePlugin.cordova.activity, shareContent, content)
        }
    }

    /**
     * Returns true for the four known actions. Any other action reports "Invalid action" through
     * the callback and returns false.
     */
    override fun execute(action: String, args: JSONArray, callbackContext: CallbackContext): Boolean {
        return when (action) {
            "shareBase64" -> {
                shareBase64(args, callbackContext)
                true
            }
            "shareFile" -> {
                shareFile(args, callbackContext)
                true
            }
            "shareText" -> {
                shareText(args, callbackContext)
                true
            }
            "shareWebPage" -> {
                shareWebPage(args, callbackContext)
                true
            }
            else -> {
                callbackContext.error("Invalid action")
                false
            }
        }
    }
}
