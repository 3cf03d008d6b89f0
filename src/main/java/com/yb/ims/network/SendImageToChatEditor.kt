/*
 * Resolves an image reference to a local file and MIME type, then delivers it to the chat editor
 * the keyboard is typing into. File and content URIs are used in place or copied. Web URLs are
 * first looked up in an on-disk image cache keyed by a SHA-256 hash of the URL; if that misses,
 * the image is downloaded into the private emoticons directory. Other apps receive the file as a
 * FileProvider URI with read permission. Delivery is by committed text, a private editor command
 * or an in-app event, chosen by the target package name.
 */
package com.yb.ims.network

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.core.content.FileProvider
import com.yb.ims.core.YIMS
import com.yb.ims.eventbus.EventBus
import com.yb.ims.eventbus.SendImageToChat
import com.yb.ims.util.file.ext2MimeType
import com.yb.ims.util.file.FileResolveResult
import com.yb.ims.util.uri.universalGetMimeType
import com.yb.ims.utils.LogUtils
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * These are matched as substrings against the editor's package in isChatAppEditor, so any package
 * whose name contains one of these entries counts as a chat app.
 */
val chatAppPackageNames = listOf(
    "com.tencent.mm",    // WeChat 微信
    "com.tencent.mobileqq",   //腾讯QQ
    "com.tencent.qq",   //腾讯QQ
    "com.alibaba.android.rimet",  //阿里钉钉
    "com.yb.ims"

)

/**
 * Returns quietly when url is null or nothing resolves. A null or unmatched packageName still
 * resolves the file but delivers nothing.
 */
suspend fun sendImageToChatEditor(context: Context, url: String?, packageName: String?) {
    if (url == null) {
        LogUtils.logInfo("sendPhotoToChatApp: url is null")
        return
    }
    LogUtils.logInfo("sendPhotoToChatApp: $url, $packageName")
    // Resolution yields null for any scheme other than file, content, http or https, and the
    // delivery step is then skipped.
    val fileResolveResult: FileResolveResult? = withContext(Dispatchers.IO) {
        if (url.startsWith("file://") || url.startsWith("content://")) {
            val uri = Uri.parse(url)

            uri.scheme?.let { scheme ->
                val file: File? = when (scheme) {
                    "content" -> {
                        // A provider that returns no stream ends resolution with null. Otherwise
                        // the content is copied into the emoticons directory under a
                        // millisecond-timestamp name with a .png suffix, whatever its real type.
                        val inputStream =
                            context.contentResolver.openInputStream(uri) ?: return@withContext null
                        saveToEmoticonsDir(
                            context,
                            inputStream,
                            "${System.currentTimeMillis()}.png"
                        )
                    }

                    "file" -> File(uri.path!!)

                    else -> return@withContext null
                }

                // The MIME type is looked up from the original URI, not the copied file, and it is
                // required: without it the result is null even when the file exists.
                val mimeType = context.contentResolver.universalGetMimeType(uri)
                return@withContext if (file == null || mimeType == null)
                    null
                else FileResolveResult(file, mimeType)

            }
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            //查找图片缓存
            var fileResolveResult: FileResolveResult? = null
            val cacheDir = context.cacheDir
            val imageCacheDir = File(cacheDir, "image_cache")
            if (imageCacheDir.exists() && imageCacheDir.isDirectory) {
                // The key is the lowercase hex of SHA-256 over the UTF-8 URL, 64 characters long.
                // If the digest fails, the decimal String hashCode is used instead, which names
                // different cache files.
                val cacheKey = try {
                    MessageDigest.getInstance("SHA-256").run {
                        update(
                            url.toByteArray(
                                charset =
                                    Charsets.UTF_8
                            )
                        )
                        digest().joinToString(
                            "",
                            transform = { "%02x".format(it) })
                    }
                } catch (e: Exception) {
                    url.hashCode().toString()
                }

                // 缓存元数据文件为 .0，图片内容文件为 .1
                val metaFile = File(imageCacheDir, "${cacheKey}.0")
                // The cache is only read here and nothing writes into image_cache, so a hit
                // depends on files that are already present.
                val bodyFile = File(imageCacheDir, "${cacheKey}.1")
                LogUtils.logInfo("缓存文件名：$cacheKey")
                if (metaFile.exists() && bodyFile.exists()) {
                    // Takes the first metadata line that splits on ': ' into exactly two parts
                    // whose key is exactly content-type. For example, 'content-type: image/gif'
                    // yields image/gif, while 'Content-Type: image/gif' does not match.
                    val meta = metaFile.readText()
                        .split("\n")
                        .firstNotNullOfOrNull {
                            it.split(": ")
                                .takeIf { it.size == 2 && it[0].trim() == "content-type" }
                                ?.get(1)
                                ?.trim()
                        }
                    // A body file with no usable content-type line counts as a miss and falls
                    // through to a fresh download.
                    fileResolveResult = meta?.let { FileResolveResult(bodyFile, it) } ?: kotlin.run {
                        LogUtils.logDebug(
                            "缓存图片丢失元数据：${cacheKey}"
                        )
                        null
                    }
                }
            }
            // On a hit the cached body file is returned directly, without a copy into the
            // emoticons directory.
            fileResolveResult?.let {
                LogUtils.logInfo("🖼 发送图片命中缓存：\n$url")
                return@withContext it
            }
                ?: LogUtils.logInfo("🌇 发送图片未命中缓存：$url")

            //未命中缓存，直接下载图片
            return@withContext downloadImage(context, url)
        }

        // Reached for URLs that have none of the four handled prefixes.
        return@withContext null
    }

    // 第二步：使用第一步得到的文件修改输入框内容
    if (packageName != null && fileResolveResult != null) {
        // Branches are tried in order with substring tests, so only the first entry contained in
        // packageName is acted on.
        val fileResolveFile = fileResolveResult.file

        if (packageName.contains("com.tencent.mm")) {
            // The file must lie under a path configured for the FileProvider, and the grant lets
            // the target app read the resulting content URI.
            val qqExpFileUri = getFileUri(context, fileResolveFile)
            context.grantUriPermission(
                packageName,
                qqExpFileUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            // For this target the content URI itself is committed as text into the focused field.
            YIMS.getInstance().editorInstance?.commitText(
                qqExpFileUri.toString()
            )
        } else if (packageName.contains("com.tencent.mobileqq") || packageName.contains("com.tencent.qq")) {
            val qqExpFileUri = getFileUri(context, fileResolveFile)

            context.grantUriPermission(
                packageName,
                qqExpFileUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )

            // This branch and the next both send the URI in a Bundle under EXP_PATH_URI via
            // performPrivateCommand, and the target editor decides what to do with it. Nothing
            // happens when there is no editor or input connection.
            val ims = YIMS.getInstance()
            val bundle = Bundle().apply {
                putParcelable("EXP_PATH_URI", qqExpFileUri)
            }
            ims.editorInstance?.getInputConnection()?.performPrivateCommand(
                "com.sogou.inputmethod.exp.commit",
                bundle
            )
        } else if (packageName.contains("com.alibaba.android.rimet")) {
            val qqExpFileUri = getFileUri(context, fileResolveFile)

            context.grantUriPermission(
                packageName,
                qqExpFileUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )

            val ims = YIMS.getInstance()
            val bundle = Bundle().apply {
                putParcelable("EXP_PATH_URI", qqExpFileUri)
            }
            ims.editorInstance?.getInputConnection()?.performPrivateCommand(
                "com.sogou.inputmethod.exp.commit",
                bundle
            )
        } else if (packageName.contains("com.yb.ims")) {//走内置逻辑
            // The keyboard's own app gets the plain absolute path through the event bus instead of
            // a content URI, so no permission is granted.
            val downloadLocalImageUrl = fileResolveFile.absolutePath
            LogUtils.logInfo("com.yb.ims downloadImage: $downloadLocalImageUrl")
            EventBus.publish(SendImageToChat(downloadLocalImageUrl)) //发送内置图片信息
        }
    }
}

/**
 * 从URL下载图片到内部存储
 *
 * @param context 上下文
 * @param imageUrl 要下载的图片URL
 * @return 保存后的文件及其类型，失败返回null
 */
internal suspend fun downloadImage(context: Context, imageUrl: String): FileResolveResult? {
    return withContext(Dispatchers.IO) {
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(imageUrl)
            .build()
        // Only IOException is caught and turned into null; other exceptions propagate to the
        // caller.
        try {
            val response = client.newCall(request).execute()
            // Unsuccessful responses are closed and yield null without touching the disk.
            if (!response.isSuccessful) {
                response.close()
                return@withContext null
            }

            val body = response.body ?: run {
                response.close()
                return@withContext null
            }

            // The header may be absent. Its value, possibly null, picks the file extension and is
            // returned unchanged as the MIME type.
            val mimeType = response.header("Content-Type")
            val ext = ext2MimeType(mimeType)
            val fileName = "${System.currentTimeMillis()}.$ext"
            // saveToEmoticonsDir closes the body stream, and a failed save yields null.
            val file =
                saveToEmoticonsDir(context, body.byteStream(), fileName) ?: return@withContext null
            return@withContext FileResolveResult(
                file = file,
                mimeType = mimeType
            )
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return@withContext null
    }
}

/**
 * Copies the stream to filesDir/emoticons/fileName and closes it whether or not the copy succeeds.
 * A file with the same name is overwritten, so two timestamp-named saves in the same millisecond
 * collide. Any exception is printed and mapped to null.
 */
fun saveToEmoticonsDir(
    context: Context,
    inputStream: InputStream,
    fileName: String
): File? {
    return try {
        val emoticonsDir = File(context.filesDir, "emoticons").apply {
            if (!this.exists()) {
                // mkdir creates only the emoticons level, not missing parents.
                this.mkdir()
            }
        }

        val emoticonsFile = File(emoticonsDir, fileName)

        inputStream.use { inputStream ->
            emoticonsFile.outputStream().use { fileOutputStream ->
                inputStream.copyTo(fileOutputStream, bufferSize = DEFAULT_BUFFER_SIZE)
            }
        }

        emoticonsFile
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * The authority must match a FileProvider declared for the app, and getUriForFile throws
 * IllegalArgumentException for a file outside its configured paths.
 */
fun getFileUri(context: Context, fileResolveFile: File): Uri {
    return FileProvider.getUriForFile(
        context,
        "com.yb.ims.fileprovider",
        fileResolveFile
    )
}

/**
 * 检查 EditorInfo 中的包名是否包含聊天应用列表中的某个包名
 */
fun isChatAppEditor(info: EditorInfo?): Boolean {
    // A null EditorInfo, or one with no package name, is never treated as a chat app.
    val packageName = info?.packageName ?: return false

    // The substring test is case-sensitive, so a package that merely contains a listed name, such
    // as one with an extra suffix, also matches.
    return chatAppPackageNames.any { chatAppPackageName ->
        packageName.contains(chatAppPackageName, ignoreCase = false)
    }
}
