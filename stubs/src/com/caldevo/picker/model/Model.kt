// Stand-in for the model classes of the image-picker library com.caldevo.picker, which no registry
// serves: the members the project calls.
package com.caldevo.picker.model

import android.net.Uri
import kotlinx.serialization.Serializable

enum class RequestType { IMAGE, IMAGE_STATIC }

enum class ImagePickerScene { DOUBLE }

data class AssetPickerConfig(
    val maxAssetNumber: Int = 1,
    val minAssetNumber: Int = 1,
    val assetCountPerLine: Int = 3,
    val requestType: RequestType = RequestType.IMAGE,
    val scene: ImagePickerScene? = null,
)

/** One picked image: its content uri, type and size, as the picker read them from MediaStore. */
@Serializable
data class AssetInfo(
    val id: Long,
    val uriString: String,
    val mimeType: String,
    val width: Int,
    val height: Int,
    val size: Long,
) {
    val uri: Uri get() = Uri.parse(uriString)
}
