/*
 * Holds two composable lambdas as top-level values, so callers pass the same instance as slot
 * content on every recomposition. sheepChatImage loads a drawable through Glide as
 * AnimatedVisibility content, and skipLabel renders the skip string as RowScope content.
 */
package com.yb.mobile.ui.welcome

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.yb.mobile.R
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.constants.T

/**
 * aspectRatio 0.80 is width over height, so a 320dp-wide box is 400dp tall. ContentScale.Fit then
 * keeps the whole drawable visible inside that box.
 */
@OptIn(ExperimentalGlideComposeApi::class)
val sheepChatImage: @Composable AnimatedVisibilityScope.() -> Unit = {
    GlideImage(
        model = R.drawable.sheep_chat,
        contentDescription = "",
        modifier = Modifier
            .padding(Constants.padding)
            .fillMaxWidth()
            .aspectRatio(0.80f),
        contentScale = ContentScale.Fit,
    )
}

val skipLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.skip),
        style = T.mutedBody
    )
}
