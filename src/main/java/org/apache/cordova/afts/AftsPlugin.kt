/*
 * A Cordova plugin that uploads bytes through `uploadBytes` and returns the result to JavaScript
 * as JSON. `execute` sends the "upload" action to `upload`, which reads a content URI through the
 * activity's `ContentResolver`. It sends "uploadBase64" to `uploadBase64`, which decodes a Base64
 * string and uses a MIME type supplied by the caller. Both methods do their work on
 * `Dispatchers.IO` and wrap the `NBNetUploadResponse` together with the MIME type in
 * `UploadResponse`. They then serialize it with kotlinx `Json` and call `success` on the main
 * dispatcher.
 */
package org.apache.cordova.afts

import android.net.Uri
import com.alipay.mobile.common.nbnet.api.upload.NBNetUploadResponse
import com.yb.ims.cordova.utils.runPluginCoroutine
import com.yb.ims.util.uri.getMimeType
import com.yb.ims.utils.LogUtils
import com.yb.oneapi.utils.uploadBytes
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AftsPlugin : CordovaPlugin() {

    /**
     * `args[0]` must be a URI string that the activity's content resolver can open. The whole
     * resource is read into memory before the upload starts.
     */
    private fun upload(args: JSONArray, callbackContext: CallbackContext) {
        runPluginCoroutine(this, "upload", callbackContext, Dispatchers.IO) {
            val uriString = args.getString(0)!!
            val uri = Uri.parse(uriString)
            val contentResolver = cordova.activity.contentResolver
            val mimeType = contentResolver.getMimeType(uri)
            val stream = contentResolver.openInputStream(uri)
            val bytes = stream?.use { it.readBytes() }

            // A URI that can't be opened gives a null stream, so the message shows a null size.
            // Either failure stops the work before any upload happens.
            if (bytes == null || mimeType == null) {
                throw IllegalArgumentException("Invalid URI or MIME type, ${bytes?.size}, $mimeType")
            }

            val response: NBNetUploadResponse = uploadBytes(bytes, mimeType)

            val uploadResponse = UploadResponse(response, mimeType)

            withContext(Dispatchers.Main) {
                val uploadResponseJSON = Json.encodeToString(uploadResponse)
                // The serialized JSON is parsed back into a `JSONObject`, so JavaScript receives
                // an object.
                callbackContext.success(JSONObject(uploadResponseJSON))
            }
        }
    }

    /**
     * Expects `args[0]` to be Base64 text and `args[1]` to be the MIME type.
     */
    private fun uploadBase64(args: JSONArray, callbackContext: CallbackContext) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The basic decoder throws `IllegalArgumentException` on characters outside the
                // standard alphabet, such as line breaks, and the generic handler below reports
                // it.
                val bytes = Base64.getDecoder().decode(args.getString(0))
                val mimeType = args.getString(1)
                val response: NBNetUploadResponse = uploadBytes(bytes!!, mimeType!!)

                val uploadResponse = UploadResponse(response, mimeType)

                withContext(Dispatchers.Main) {
                    val uploadResponseJSON = Json.encodeToString(uploadResponse)
                    // Here the JSON is passed as a string, unlike the object that `upload`
                    // returns.
                    callbackContext.success(uploadResponseJSON)
                }
            } catch (e: JSONException) {
                CoroutineScope(Dispatchers.Main).launch {
                    callbackContext.error("JSON parsing error: ${e.message}")
                }
            } catch (e: Exception) {
                CoroutineScope(Dispatchers.Main).launch {
                    callbackContext.error("Error: ${e.message}")
                }
            }
        }
    }

    /**
     * Returns true as soon as the work is started, and the upload result reaches JavaScript later
     * through `callbackContext`. Failures inside `uploadBase64`'s coroutine are reported there,
     * not by this catch block.
     */
    override fun execute(action: String, args: JSONArray, callbackContext: CallbackContext): Boolean {
        return try {
            when (action) {
                "upload" -> upload(args, callbackContext)
                "uploadBase64" -> uploadBase64(args, callbackContext)
                else -> {
                    callbackContext.error("Invalid action")
                    return false
                }
            }
            true
        } catch (e: Exception) {
            LogUtils.logDebug("🚧 Afts.$action 报错: ${e.message}")
            callbackContext.error(e.message ?: "Unknown error")
            false
        }
    }
}
