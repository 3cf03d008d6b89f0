/*
 * Keeps one composable lambda that shows a BannerButton filled from the HomeEventBanner config
 * value, padded at its end by a scaled 16.
 */
package com.yb.ims.ui.imspage.menu

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.yb.ims.theme.helper.scaleDp
import com.yb.mobile.components.banner.BannerButton
import com.yb.mobile.service.config.YConfig

internal object YBoardMenuKt {
    // Shared composable lambda that shows the home event banner button.
    val lambda = composableLambdaInstance(
        262533415,
        false
    ) @Composable {
        // remember reads the config once, when this call enters the composition, so later changes
        // to HomeEventBanner are not picked up while it stays there.
        BannerButton(remember {
            YConfig.HomeEventBanner.get()
        }, Modifier.padding(end = scaleDp(16)))
    }
}
