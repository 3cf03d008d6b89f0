/*
 * Draws a centered placeholder for empty or failed content: an optional image, a one-line bold
 * title, a subtitle of up to two lines and a row of pill-shaped action buttons. Each part is shown
 * only when its input is present, and the colors come from YTheme by key. Each button is styled by
 * its isPrimary flag and calls its onClick when tapped.
 */
package com.yb.ims.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yb.ims.R
import com.yb.ims.theme.YTheme
import com.yb.mobile.ui.base.noRippleClickable

@Composable
fun EmptyView(
    modifier: Modifier = Modifier,
    imageResId: Int? = R.drawable.ic_empty_error,
    title: String = "",
    subTitle: String = "",
    actions: List<EmptyActionData> = listOf()
) {
    // The caller's modifier sizes this Column, so with a fixed height the centered arrangement
    // keeps the whole group vertically centered inside it.
    Column(
        modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        //图片
        imageResId?.let {
            // A null imageResId skips the image entirely; the default shows the error drawable.
            YImage(it, null, Modifier.padding(bottom = 6.dp), contentScale = ContentScale.Fit)
        }

        //标题，单行
        if (title.isNotEmpty()) {
            // Long titles are cut with an ellipsis rather than wrapping, so the block height stays
            // predictable.
            Text(
                title,
                Modifier.padding(6.dp),
                fontSize = 16.sp,
                color = YTheme.getColor("text"),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

        //副标题，最多两行
        if (subTitle.isNotEmpty()) {
            // No padding modifier here, so the subtitle sits directly under the title's 6dp
            // padding.
            Text(
                subTitle,
                fontSize = 13.sp,
                color = YTheme.getColor("textSub"),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }

        //按钮
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // The buttons share one Row with no wrapping, so many actions may overflow the width;
            // an empty list still composes an empty Row.
            actions.forEach {
                // Order matters: background and border are drawn before the inner 12dp horizontal
                // padding, so the padding lies inside the rounded pill, not outside it.
                Box(
                    Modifier
                        .padding(start = 6.dp, end = 6.dp, top = 10.dp, bottom = 6.dp)
                        .height(27.dp)
                        .height(28.dp)
                        .background(
                            if (it.isPrimary) YTheme.getColor("primary") else YTheme.getColor("surface"),
                            RoundedCornerShape(14.dp)
                        )
                        .border(1.dp, YTheme.getColor("border"), RoundedCornerShape(14.dp))
                        .padding(horizontal = 12.dp)
                        .noRippleClickable { it.onClick() }
                ) {
                    // The label color follows isPrimary so it contrasts with the primary or
                    // surface fill chosen above.
                    Text(
                        it.text,
                        Modifier.align(Alignment.Center),
                        color = if (it.isPrimary) YTheme.getColor("textOnPrimary") else YTheme.getColor("text"),
                        fontSize = 13.sp,
                    )
                }
            }
        }
    }
}
