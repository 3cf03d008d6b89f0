package org.apache.cordova.assets

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore
import android.webkit.WebResourceResponse

import androidx.webkit.WebViewAssetLoader

import com.yb.ims.utils.LogUtils

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

import org.apache.cordova.CordovaInterface
import org.apache.cordova.CordovaPlugin
import org.apache.cordova.CordovaPluginPathHandler
import org.apache.cordova.CordovaWebView

class YBoardAssetsPlugin : CordovaPlugin() {

    /**
     * The yboard_external/ prefix is rewritten onto this root, and isInsideRoot checks file
     * targets against its path "/storage/emulated/0/".
     */
    private val externalRoot = "file:///storage/emulated/0/"

    /**
     * Both paths are canonicalized, resolving ".." and symlinks, before comparing. For example,
     * "/storage/emulated/0/../1/x" becomes "/storage/emulated/1/x" and fails. The separator
     * appended to the root stops a sibling such as "/storage/emulated/0abc" from passing as a
     * prefix match. Returns false when either URI has no path.
     */
    private fun isInsideRoot(uriString: String, root: String): Boolean {
        val targetPath = Uri.parse(uriString).path ?: return false
        val rootPath = Uri.parse(root).path ?: return false
        val rootDir = File(rootPath).canonicalFile
        val target = File(targetPath).canonicalFile
        return target == rootDir || target.path.startsWith(rootDir.path + File.separator)
    }

    /**
     * Matches on the end of the string, so a full path or URI can be passed; unknown endings fall
     * back to application/octet-stream.
     */
    private fun getMimeType(pathSuffix: String) = when {
        pathSuffix.endsWith(".html") -> "text/html"
        pathSuffix.endsWith(".css") -> "text/css"
        pathSuffix.endsWith(".js") -> "application/javascript"
        pathSuffix.endsWith(".png") -> "image/png"
        pathSuffix.endsWith(".jpg") or pathSuffix.endsWith(".jpeg") -> "image/jpeg"
        pathSuffix.endsWith(".gif") -> "image/gif"
        pathSuffix.endsWith(".json") -> "application/json"
        else -> "application/octet-stream"
    }

    private fun loadBlobUrl(path: String): Pair<String, InputStream?> {
        val uri = Uri.parse(path)
        val pathSuffix = uri.path?.run {
            substringAfterLast(".", this)
        } ?: ""
        val mimeType = getMimeType(pathSuffix)
        val inputStream = cordova.activity.contentResolver.openInputStream(Uri.parse(path))
        return Pair(mimeType, inputStream)
    }

    private fun mapPathUrl(path: String): String? {
        return mapOf(
            "yboard_assets/" to "content://${cordova.activity.packageName}.",
            "yboard_content/" to "content://",
            "yboard_external/" to externalRoot
        ).toList().find { path.startsWith(it.first) }?.run {
            path.replace(first, second)
        }
    }

    override fun getPathHandler(): CordovaPluginPathHandler {
        return CordovaPluginPathHandler(object: WebViewAssetLoader.PathHandler {
            override fun handle(path: String): WebResourceResponse? {
                val mapPath = mapPathUrl(path)
                // A null return tells the asset loader this handler does not serve the path.
                mapPath ?: return null
                try {
                    val (mimeType, stream) = when {
                        mapPath.startsWith("content://") -> loadContentUri(mapPath)
                        mapPath.startsWith("file://") -> {
                            // Paths that canonicalize outside externalRoot get no stream and fall
                            // through to the 404 body.
                            if (isInsideRoot(mapPath, externalRoot)) {
                                loadContentUri(mapPath)
                            } else {
                                Pair(null, null)
                            }
                        }
                        else -> {
                            LogUtils.logInfo("IMS 原生资源加载器不支持 uri：$mapPath")
                            Pair(null, null)
                        }
                    }
                    if (stream != null) {
                        return WebResourceResponse(mimeType ?: "application/octet-stream", "utf-8", stream)
                    }
                    // The response is built with the three-argument constructor, so "404 Not
                    // Found" is only the body text.
                    val errorData = "404 Not Found".toByteArray()
                    val errorStream = ByteArrayInputStream(errorData)
                    return WebResourceResponse("text/plain", "utf-8", errorStream)
                } catch (e: Exception) {
                    LogUtils.logDebug("加载原生资源失败, $e")
                    e.printStackTrace()
                    // An exception with no message yields an empty body.
                    val errorData = e.message?.toByteArray() ?: byteArrayOf()
                    val errorStream = ByteArrayInputStream(errorData)
                    return WebResourceResponse("text/plain", "utf-8", errorStream)
                }
            }
        })
    }

    override fun initialize(cordova: CordovaInterface?, webView: CordovaWebView?) {
        super.initialize(cordova, webView)
    }

    /**
     * The MIME type comes from the resolver and can be null; the path handler then substitutes
     * application/octet-stream.
     */
    fun loadContentUri(uriString: String): Pair<String?, InputStream?> {
        LogUtils.logInfo("原生加载器加载 content uri：$uriString")
        val uri = Uri.parse(uriString)
        val contentResolver: ContentResolver = cordova.activity.contentResolver
        // 获取 MIME 类型
        val mimeType = contentResolver.getType(uri)
        // 打开输入流
        val inputStream = contentResolver.openInputStream(uri)
        return Pair(mimeType, inputStream)
    }

    /**
     * The MIME type is guessed from the end of the whole URI string. A URI without a path throws
     * at the non-null assertion.
     */
    fun loadFileUri(uriString: String): Pair<String, InputStream?> {
        LogUtils.logInfo("原生加载器加载 file uri：$uriString")
        val uri = Uri.parse(uriString)
        val mimeType = getMimeType(uriString)
        // 打开输入流
        val file = File(uri.path!!)
        val inputStream = FileInputStream(file)
        return Pair(mimeType, inputStream)
    }

    /**
     * Resolves the URI to a file path by reading the DATA column of the first row of a resolver
     * query. If there is no row or no such column, filePath stays null and the non-null assertion
     * throws before any stream opens.
     */
    fun loadSystemContentUri(uriString: String): Pair<String, InputStream?> {
        LogUtils.logInfo("原生加载器加载 system uri：$uriString")
        val uri = Uri.parse(uriString)
        // 查询文件路径
        var filePath: String? = null
        val cursor = cordova.activity.contentResolver.query( uri, null, null, null, null)
        cursor?.use {
            if (it.moveToFirst()) {
                val columnIndex = it.getColumnIndex(MediaStore.Images.Media.DATA)
                if (columnIndex != -1) {
                    filePath = it.getString(columnIndex)
                }
            }
        }
        val mimeType = getMimeType(filePath ?: "")
        val file = File(filePath!!)
        // 打开输入流
        val inputStream = FileInputStream(file)
        return Pair(mimeType, inputStream)
    }

}
