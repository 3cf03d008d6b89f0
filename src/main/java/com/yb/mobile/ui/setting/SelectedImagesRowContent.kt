/*
 * Fills a lazy row with one 80dp thumbnail for each selected image, then an add tile while fewer
 * than four images are chosen. Each thumbnail has a corner close icon that writes a shorter list
 * back to the shared selectedImages state. The add tile opens YImagePickerActivity through the
 * caller's launcher, limiting the pick to the free slots. Handling the picker's result is left to
 * the launcher's callback, which the caller supplies.
 */
package com.yb.mobile.ui.setting

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.caldevo.picker.model.AssetInfo
import com.yb.mobile.R
import com.yb.mobile.activity.YImagePickerActivity
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.constants.C
import com.yb.mobile.utils.ImageUtils

class SelectedImagesRowContent(
    private val context: Context,
    private val galleryLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val selectedImages: MutableState<List<AssetInfo>>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The size is read once for each run of this builder. Because the builder reads
        // selectedImages.value, each write to that state rebuilds the row with fresh indices.
        val imagesSize = selectedImages.value.size

        // Items have no key, so they are identified only by position.
        scope.items(imagesSize) { index ->
            val image = selectedImages.value[index]
            Box(
                modifier = Modifier
                    .padding(bottom = Constants.itemSpacing)
                    .size(80.dp)
            ) {
                // Images load through the shared ImageUtils.imageLoader and are cropped to the
                // rounded 80dp square.
                AsyncImage(
                    model = image.uri.toString(),
                    imageLoader = ImageUtils.imageLoader,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .height(80.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(C.emeraldGreen, RectangleShape),
                    contentScale = ContentScale.Crop
                )
                // 右上角删除按钮
                Image(
                    painter = painterResource(R.drawable.ic_feedback_close),
                    contentDescription = "删除图片",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = 6.dp, y = (-6).dp)
                        .size(20.dp)
                        .noRippleClickable {
                            // Removes by position, not by asset. With three images, tapping the
                            // close icon at index 1 keeps old indices 0 and 2. The index is the
                            // one captured when this item was composed.
                            selectedImages.value = selectedImages.value.filterIndexed { i, _ -> i != index }
                        }
                )
            }
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(8.dp))
        }
        // 当图片数量 <4 时显示添加按钮
        if (selectedImages.value.size < 4) {
            scope.item {
                Box(
                    modifier = Modifier
                        .padding(end = Constants.itemSpacing, bottom = Constants.itemSpacing)
                        .size(80.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(C.emeraldGreen, RectangleShape)
                        .clickable {
                            // The pick is limited to the free slots. With one image already
                            // chosen, remainingCount is 3, so the picker allows one to three more.
                            val remainingCount = 4 - selectedImages.value.size
                            // The extras are looked up by these string keys, so renaming one here
                            // silently drops that setting.
                            val intent = Intent(context, YImagePickerActivity::class.java).apply {
                                putExtra("scene", 0)
                                putExtra("maxAssetNumber", remainingCount)
                                putExtra("minAssetNumber", 1)
                                putExtra("disableAnimImage", false)
                            }
                            // The picked assets come back to the caller's launcher callback, not
                            // to this class.
                            galleryLauncher.launch(intent)
                        }
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_add_gray),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.Center)
                    )
                }
            }
        }
    }
}
