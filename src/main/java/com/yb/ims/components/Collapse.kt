/*
 * Draws a rounded row of caller content at height h. When hasResult is true, it also draws a tab
 * and an arrow toggle near the row's bottom edge. Tapping the arrow flips the caller-owned
 * showResult, and the arrow turns 180 degrees while it is true. The row never reads showResult, so
 * the caller decides what showing a result means.
 */
package com.yb.ims.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yb.ims.R
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleDp
import com.yb.mobile.ui.base.noRippleClickable

@Composable
fun CollapseRow(
    hasResult: Boolean,
    showResult: MutableState<Boolean>,
    h: Dp = 48.scaleDp(),
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    Box(
        modifier,
    ) {
        Row(
            Modifier
                .fillMaxWidth(1f)
                .height(h)
                .clip(RoundedCornerShape(8.dp))
                .background(YTheme.getColor("surfaceAddition"))
        ) {
            content()
        }
        // Without a result only the row is drawn and showResult is never changed here.
        if (hasResult) {
            // Same tint as the row, so the tab looks joined to it; its top sits at h minus
            // 8.scaleDp(), which overlaps the row's bottom.
            Icon(
                painter = painterResource(R.drawable.bg_ask_pull),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = h - 8.scaleDp())
                    .size(20.dp),
                tint = YTheme.getColor("surfaceAddition")
            )
            // Modifier order matters: the click area is the full 19.scaleDp() square, and the
            // later 3.5 padding shrinks only the drawn icon inside it.
            Icon(
                painter = painterResource(R.drawable.ic_ai_down),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 42.scaleDp())
                    .size(19.scaleDp())
                    .noRippleClickable {
                        // Writing the MutableState triggers recomposition of its readers,
                        // including the rotate below and any caller content.
                        showResult.value = !showResult.value
                    }
                    .padding(3.5f.scaleDp())
                    .alpha(0.45f)
                    .rotate(
                        if (showResult.value) 180f else 0f
                    ),
                tint = YTheme.getColor("text")
            )
        }
    }
}
