/*
 * Shows the image at bannerConfig.mineBannerUrl, cropped to a fixed wide aspect ratio, and calls
 * enterEventPage on tap; nothing is drawn when canShowMineBanner returns false.
 */
package com.yb.mobile.components.banner

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

import com.yb.mobile.components.UrlImage
import com.yb.mobile.service.config.YConfig
import com.yb.mobile.ui.base.noRippleClickable

@Composable
fun MineEventBanner(
    bannerConfig: YConfig.HomeEventBanner,
    modifier: Modifier = Modifier,
) {
    // The check is remembered with no key, so it runs once for this composition and a later
    // bannerConfig is not re-checked.
    if (!remember { bannerConfig.canShowMineBanner() }) return

    UrlImage(
        url = bannerConfig.mineBannerUrl,
        null,
        modifier = modifier
            .aspectRatio(5.7833333f)
            .noRippleClickable(onClick = remember(bannerConfig) {
                { bannerConfig.enterEventPage() }
            }),
        contentScale = ContentScale.Crop,
    )
}
