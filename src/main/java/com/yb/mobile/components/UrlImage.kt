/*
 * Shows an image from a URL in Compose through Coil's AsyncImage, building an ImageRequest with
 * crossfade on and hardware bitmaps switched by a flag that is computed once from the SDK level
 * and the device model. Decoding and caching go through the shared loader in ImageUtils.
 */
package com.yb.mobile.components

import android.os.Build
import androidx.annotation.ChecksSdkIntAtLeast
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.yb.mobile.utils.ImageUtils

/**
 * Each entry is compared to Build.MODEL ignoring case, so "pesm10" also matches.
 */
val blockedModels = setOf(
    "PESM10", "PEAM00", "PCAM00", "PCAM10", "PFVM10", "PERM00", "PFGM00",
    "RMX3461", "PEHM00", "PGZ110", "PCHM10", "RMX3366", "PEAT00", "PGIM10",
    "PBEM00", "RMX3121", "PADT00", "PAAT00", "PCKM80", "PACM00", "PCNM00",
    "RMX3619", "PBCM30", "PCRM00", "RMX1901", "RMX2121"
)

// Hardware bitmaps only on Android 10+ and not on the models listed above.
@ChecksSdkIntAtLeast(Build.VERSION_CODES.Q)
val isModelAllowed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && blockedModels.none { Build.MODEL.equals(it, ignoreCase = true) }

/**
 * The placeholder painter shows while the request runs and the error painter shows if it fails.
 * Either one can be null, and then nothing is drawn in that state.
 */
@Composable
fun UrlImage(
    url: String?,
    contentDescription: String? = null,
    modifier: Modifier = Modifier,
    placeholder: Painter? = null,
    error: Painter? = null,
    contentScale: ContentScale = ContentScale.Fit,
) {
    val context = LocalContext.current
    // The request is rebuilt on every recomposition. allowHardware only reads the flag, which is
    // fixed when the file's top-level values are first initialized.
    val request = ImageRequest.Builder(context)
        .data(url)
        .crossfade(true)
        .allowHardware(isModelAllowed)
        .build()
    AsyncImage(
        model = request,
        contentDescription = contentDescription,
        imageLoader = ImageUtils.imageLoader,
        modifier = modifier,
        placeholder = placeholder,
        error = error,
        contentScale = contentScale
    )
}
