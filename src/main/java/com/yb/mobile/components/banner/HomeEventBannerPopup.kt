/*
 * Shows a dimmed, full-screen popup with an event banner image and a round close button. It is
 * gated by bannerConfig.canShowHomeBanner(), and it calls recordHomeBannerShown() once when it
 * first shows. Tapping the dim backdrop, tapping the close button or a dismiss request from the
 * popup all set the local show flag to false. Tapping the banner calls enterEventPage() and leaves
 * the popup open.
 */
package com.yb.mobile.components.banner

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup

import com.yb.mobile.R
import com.yb.mobile.components.UrlImage
import com.yb.mobile.service.config.YConfig
import com.yb.mobile.ui.base.noRippleClickable

@Composable
fun HomeEventBannerPopup(
    bannerConfig: YConfig.HomeEventBanner,
    modifier: Modifier = Modifier
) {
    // Checked only once, when the popup first enters the composition
    val shouldShow = remember { bannerConfig.canShowHomeBanner() }

    // Returning here, before the state and the effect, means recordHomeBannerShown is never called
    // when the banner is not allowed.
    if (!shouldShow) return

    // The dismissed state lives only in this composition, so it resets if the composable leaves
    // and re-enters.
    var show by remember { mutableStateOf(true) }

    // The Unit key runs this once per entry into the composition. It sits above the show check, so
    // dismissing does not remove it or run it again.
    LaunchedEffect(Unit) {
        bannerConfig.recordHomeBannerShown()
    }

    if (!show) return

    Popup(
        alignment = Alignment.Center,
        onDismissRequest = {
            show = false
        }
    ) {
        // The backdrop fills the popup, so any tap outside the banner column reaches this handler
        // and closes the popup.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .noRippleClickable {
                    show = false
                }.background(Color.Black.copy(alpha = 0.5f)),
            contentAlignment = Alignment.Center
        ) {
            // Taps on the banner are taken by this inner clickable, so they do not reach the
            // backdrop and do not close it.
            Column(
                modifier = Modifier.noRippleClickable {
                    bannerConfig.enterEventPage()
                }.fillMaxWidth(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                UrlImage(
                    url = bannerConfig.homeBannerUrl,
                    contentDescription = null,
                    modifier = Modifier.width(288.dp),
                    contentScale = ContentScale.FillHeight,
                )

                // The padding comes before clickable, so only the 40dp circle closes the popup. A
                // tap in the 48dp gap above it falls to the column.
                Box(
                    modifier = Modifier
                        .padding(top = 48.dp)
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(Color.White.copy(alpha = 0.1f))
                        .clickable {
                            show = false
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_close),
                        contentDescription = "关闭",
                        tint = Color.White,
                    )
                }
            }
        }
    }
}
