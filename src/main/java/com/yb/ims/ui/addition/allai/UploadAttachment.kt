/*
 * Uploads a file given as a URI or a plain path, then stores the returned file id in aftsId and in
 * aftsMap under the input string.
 */
package com.yb.ims.ui.addition.allai

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.yb.ims.util.file.FileDataResolveResult
import com.yb.ims.util.file.ext2MimeType
import com.yb.ims.util.file.resolveUriToByteArray
import com.yb.oneapi.utils.uploadBytes
import java.io.File
import kotlin.jvm.internal.Ref

internal suspend fun uploadAttachment(
  context: Context,
  uri: String,
  aftsId: Ref.ObjectRef<String?>,
  aftsMap: SnapshotStateMap<String?, String?>
) {
  // A parse failure gives null and sends the string to the local-file branch.
  val fileUri = try {
    Uri.parse(uri)
  } catch (_: Exception) {
    null
  }
  val result = if (fileUri?.scheme != null) {
    resolveUriToByteArray(context, Uri.parse(uri))
  } else {
    // No scheme: treat the string as a plain local file path.
    val localFile = File(uri)
    val localInputStream = localFile.inputStream()
    val bytes = localInputStream.readBytes()
    localInputStream.close()
    // The extension is the text after the last dot, so "/a/b.png" gives "png"; with no dot the
    // whole path is used, and a null or empty mapping falls back to image/jpeg.
    val mimeType = uri?.substring(uri.lastIndexOf(".") + 1)?.let { ext2MimeType(it) }
      ?.takeIf { it.isNotEmpty() } ?: "image/jpeg"
    FileDataResolveResult(bytes, mimeType)
  }
  result?.let {
    val fileId = uploadBytes(
      it.byteArray,
      it.mimeType ?: "image/jpeg",
      bizType = "yboard_emoticons",
    ).fileId ?: throw Exception("上传 afts 失败")
    aftsId.element = fileId
    aftsMap[uri] = fileId
  }
}
