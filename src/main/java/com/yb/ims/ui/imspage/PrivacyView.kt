/*
 * Shows a privacy-agreement card inside the keyboard area, with a centered greeting, agreement
 * text parsed from an HTML string resource with tappable links, and a bottom row holding cancel
 * and agree buttons. A tapped URL link opens a view intent in a new task. Cancel asks the running
 * input method instance to hide itself, and agree only calls the caller's onAgreed.
 */
package com.yb.ims.ui.imspage

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.yb.ims.core.YIMS
import com.yb.ims.theme.YPreview
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.defaultPadding
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.scaleSp
import com.yb.ims.theme.modifier.keyboardBackground
import com.yb.ims.util.compose.modifiers.insetsPadding
import com.yb.mobile.R
import com.yb.mobile.ui.base.noRippleClickable

@Composable
fun PrivacyView(onAgreed: () -> Unit = {}) {
    // The context is read here because the link listener runs later, outside composition, where
    // LocalContext.current cannot be read.
    val context = LocalContext.current
    // Order matters here: the first padding(16.dp) sits outside the surface background and acts as
    // a margin, while the second insets the content within the rounded card.
    val modifier = Modifier
        .keyboardBackground()
        .insetsPadding(paddingValues = defaultPadding)
        .padding(16.dp)
        .background(YTheme.getColor("surface"), RoundedCornerShape(16.dp))
        .padding(16.dp)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(

            text = "欢迎使用豌豆羊输入法",
            modifier = Modifier.align(Alignment.CenterHorizontally),
            style = TextStyle(
                color = YTheme.getColor("text"),
                fontSize = 16.scaleSp()
            )
        )
        Spacer(modifier = Modifier.padding(4.scaleDp()))
        // Link spans get the primary color, and taps on them go to the listener below instead of
        // the default link handler.
        val fromHtml = AnnotatedString.fromHtml(
            stringResource(R.string.agreement_text),
            linkStyles = TextLinkStyles(
                style = SpanStyle(color = YTheme.getColor("primary"))
            ),
            linkInteractionListener = { link ->
                // Open tapped links outside the keyboard window
                val url = (link as? LinkAnnotation.Url)?.url
                if (url != null) {
                    // Only LinkAnnotation.Url entries are opened, and any other annotation type is
                    // ignored. FLAG_ACTIVITY_NEW_TASK is needed because startActivity from a
                    // non-Activity context throws without it.
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
            }
        )
        Text(
            text = fromHtml,
            modifier = Modifier.padding(vertical = 16.dp),
            color = YTheme.getColor("textSub"),
            fontSize = 14.scaleSp(),
            fontWeight = FontWeight.Medium,
        )
        // The weighted filler takes all leftover height in the Column and pushes the button row to
        // the bottom of the card.
        Spacer(modifier = Modifier.weight(1.0f, true))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons carry weight(1f) in the Row, so they split the width equally. Because
            // padding comes before the border and clickable, the outer margin is not tappable.
            Text(
                text = "取消",
                modifier = Modifier
                    .padding(horizontal = 16.scaleDp())
                    .border(
                        1.dp,
                        YTheme.getColor("border"),
                        RoundedCornerShape(16.scaleDp())
                    )
                    .noRippleClickable {
                        // The keyboard is hidden only when an instance exists and its dialog has a
                        // Window; otherwise the tap does nothing.
                        YIMS.instance?.let { ims ->
                            ims.window?.window?.let {
                                ims.requestHideSelf(0)
                            }
                        }
                    }
                    .padding(6.scaleDp())
                    .weight(1.0f, true),
                color = YTheme.getColor("text"),
                fontSize = 14.scaleSp(),
                textAlign = TextAlign.Center
            )
            Text(
                text = "同意",
                modifier = Modifier
                    .padding(horizontal = 16.scaleDp())
                    .background(YTheme.getColor("primary"), RoundedCornerShape(16.dp))
                    .noRippleClickable {
                        onAgreed()
                    }
                    .padding(6.scaleDp())
                    .weight(1.0f, true),
                color = YTheme.getColor("textOnPrimary"),
                fontSize = 14.scaleSp(),
                textAlign = TextAlign.Center
            )

        }
    }
}

@Preview
@Composable
fun YBoardPreview() {
    YPreview {
        PrivacyView()
    }
}
