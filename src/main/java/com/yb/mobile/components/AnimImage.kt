/*
 * Shows a drawable resource through Coil's AsyncImage with the shared ImageUtils.imageLoader,
 * passing the description and modifier through unchanged.
 */
package com.yb.mobile.components

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImage
import com.yb.mobile.utils.ImageUtils

@Composable
fun AnimImage(
    @DrawableRes img: Int,
    contentDescription: String? = null,
    modifier: Modifier = Modifier,
) {
    AsyncImage(
        model = img,
        contentDescription = contentDescription,
        imageLoader = ImageUtils.imageLoader,
        modifier = modifier
    )
}
