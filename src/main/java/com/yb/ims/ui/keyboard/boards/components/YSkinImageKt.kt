/*
 * Shows a skin image for a key by loading a drawable through loadKeyDrawable, turning it into a
 * Compose painter and sizing it from the drawable's intrinsic pixel size. It reads layoutMode and
 * isDarkTheme from the current theme so the image refreshes on orientation or dark-mode changes.
 * The painter is remembered per drawable, so a new painter is built only when a different drawable
 * comes back.
 */
package com.yb.ims.ui.keyboard.boards.components

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.DpSize
import com.google.accompanist.drawablepainter.DrawablePainter
import com.yb.ims.theme.currentTheme
import com.yb.ims.theme.helper.LayoutModeInfo
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.ui.keyboard.boards.keyview.loadKeyDrawable

@Composable
internal fun YSkinImage(
    name: String?,
    description: String?,
    modifier: Modifier = Modifier,
    placeholders: List<Int>? = null,
    contentScale: ContentScale = ContentScale.Crop,
) {
    run { currentTheme().useSelector { it.layoutMode } } // 横竖屏切换时，刷新皮肤（以便控制图片）
    run { currentTheme().useSelector { it.isDarkTheme } } // 暗色切换时，刷新皮肤（以便控制图片）
    val context = LocalContext.current
    currentTheme()
    val drawable: Drawable? = loadKeyDrawable(name, placeholders)
    // A null drawable becomes a transparent painter, and bitmaps and colour drawables get direct
    // painters. Any other drawable is mutated first so its state changes stay off other users of
    // the same drawable.
    val painter = remember(drawable) {
        when {
            drawable == null -> ColorPainter(Color.Transparent)
            drawable is BitmapDrawable -> BitmapPainter(image = drawable.bitmap.asImageBitmap())
            drawable is ColorDrawable -> ColorPainter(Color(drawable.color))
            else -> DrawablePainter(drawable.mutate())
        }
    }
    val dpi = LayoutModeInfo.current.dpi // 屏幕分辨率
    // With a name this is dpi/4/dpi, always 0.25, so a 200 px wide drawable becomes 50 before
    // scaleDp. Without a name it is 1/4/dpi, e.g. 0.125 at dpi 2.
    val fixFactor = (if (name != null) dpi else 1f) / 4f / dpi // 显示尺寸的比例系数
    // A null drawable gives a 0 by 0 size.
    val size = DpSize(
        (drawable?.intrinsicWidth?.toFloat() ?: 0f).times(fixFactor).scaleDp(),
        (drawable?.intrinsicHeight?.toFloat() ?: 0f).times(fixFactor).scaleDp()
    )
    Image(
        painter = painter,
        contentDescription = description,
        modifier = run {
            // Only ContentScale.None ignores the computed size and fills the given area; every
            // other scale uses the intrinsic-based size.
            if (contentScale == ContentScale.None) {
                modifier.fillMaxSize()
            } else { // 只有大小矫正功能
                modifier.size(size)
            }
        },
        contentScale = contentScale,
    )
}
