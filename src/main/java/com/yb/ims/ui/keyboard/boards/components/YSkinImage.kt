/*
 * Looks up a skin image by name in the images map of ThemeInfoStore, trying variants in turn and
 * choosing the most specific one for the current layout and dark mode. If no variant exists, it
 * falls back to a placeholder resource picked by dark mode. The drawable it finds is turned into a
 * Compose painter that suits its type. The Image is sized from the drawable's intrinsic size, or
 * fills its bounds when the content scale is ContentScale.None. The store selectors trigger
 * recomputation when layout, theme or skin images change.
 */
package com.yb.ims.ui.keyboard.boards.components

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.DpSize
import androidx.core.content.res.ResourcesCompat

import com.google.accompanist.imageloading.DrawablePainter
import com.google.accompanist.imageloading.EmptyPainter
import com.yb.ims.theme.ThemeInfoStore
import com.yb.ims.theme.helper.pxToDp
import com.yb.ims.utils.LogUtils

@Composable
fun YSkinImage(
    name: String?,
    description: String?,
    modifier: Modifier = Modifier,
    placeholders: List<Int>? = null,
    contentScale: ContentScale = ContentScale.Crop,
) {
    val context = LocalContext.current

    val launchStore = ThemeInfoStore
    val layout by launchStore.useSelector { it.layoutMode }
    val night by launchStore.useSelector { it.isDarkTheme() }
    val images by launchStore.useSelector { it.resourceInfo.data?.images }

    // Recomputed when the layout, dark mode, name, placeholders or skin images change. Candidates go from most
    // to least specific. For name "key" in landscape at night the order is key.landscape.dark,
    // key.landscape, key.dark, key.
    val drawable = remember(layout, night, name, placeholders, launchStore, images) {
        // 按 横屏深色、横屏、深色、默认 的顺序查找皮肤图片
        val drawableNames = if (name != null) {
            mutableListOf<String>().apply {
                // Any layout value other than "portrait" counts as landscape here.
                if (layout != "portrait") {
                    if (night) add("$name.landscape.dark")
                    add("$name.landscape")
                }
                if (night) add("$name.dark")
                add(name)
            }.toList()
        } else emptyList()
        // The lookup reads the store's current state instead of the captured images value. The
        // first candidate present in the map wins, and a null name finds nothing.
        val drawableKey = drawableNames.find { launchStore.stateFlow.value.resourceInfo.data?.images?.containsKey(it) == true }
        drawableKey?.let { launchStore.stateFlow.value.resourceInfo.data?.images?.get(it)?.drawable } ?: run {
            // Index 0 is the light placeholder and index 1 the dark one. For example, a one-item
            // list at night gives getOrNull(1) = null, so nothing is drawn.
            val placeholder = placeholders?.getOrNull(if (night) 1 else 0)
            val drawable = placeholder?.let { ResourcesCompat.getDrawable(context.resources, it, null) }
            // The missing-image error is logged only when a name was given, so the intentional
            // nameless placeholder case stays quiet.
            if (name != null) {
                LogUtils.e("IMS 🚨 未找到皮肤图片 $drawableNames")
            }
            drawable
        }
    }
    // The painter is rebuilt only when the resolved drawable changes.
    val painter = remember(drawable) {
        when (drawable) {
            null -> EmptyPainter
            is BitmapDrawable -> {
                BitmapPainter(drawable.bitmap.asImageBitmap())
            }
            is ColorDrawable -> {
                ColorPainter(Color(drawable.color))
            }
            else -> {
                // Calling mutate() first gives the painter a drawable whose state is not shared
                // with other drawables loaded from the same resource.
                val painter = DrawablePainter(drawable.mutate())
                painter
            }
        }
    }

    val density = context.resources.displayMetrics.density
    // With a name, this is density / 4 / density = 0.25, so a 400px skin image gives 100 before
    // pxToDp. Without a name it is 1 / 4 / density, for example about 0.091 at density 2.75.
    val scale = (if (name != null) density else 1f) / 4f / density

    Image(
        painter = painter,
        contentDescription = description,
        modifier = if (contentScale == ContentScale.None) modifier.fillMaxSize() else modifier.size(
            DpSize(
                (drawable?.intrinsicWidth?.toFloat() ?: 0f).times(scale).pxToDp(),
                (drawable?.intrinsicHeight?.toFloat() ?: 0f).times(scale).pxToDp()
            )
        ),
        contentScale = contentScale
    )
}
