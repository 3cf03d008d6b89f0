/*
 * Lays out the emoji editing entry screen as a padded column with a tappable title strip, a
 * rounded banner whose centered icon and texts sit over an image carousel, and a row of two
 * equal-width tiles. Each tappable area gets a click object built from the one LocalContext value,
 * and each object does its own login check, navigation and tracking, so this composable holds no
 * state. Because the objects are built inline, new ones are created on every recomposition.
 */
package com.yb.mobile.ui.emoji

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yb.mobile.R
import com.yb.mobile.components.PanImageCarousel
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.ui.theme.constants.C
import com.yb.mobile.utils.spm.usePageAppear

@Composable
fun EmojiEdit() {
    // Reports this page under the key app_emoji_edit, the same prefix the click objects use for
    // their own event names.
    usePageAppear("app_emoji_edit")
    // Read once and shared by all four click objects below, each of which passes it to
    // requireLoginWithDefaults.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(14.dp),
        verticalArrangement = Arrangement.Top
    ) {
        // The title strip itself is the tap target for MidEditClick, and it uses
        // noRippleClickable, while the banner and the tiles use clickable.
        Text(
            text = "创意表情包编辑",
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .background(Color.White, RectangleShape)
                .noRippleClickable(onClick = MidEditClick(context))
        )
        // Height follows width at 363/694. On a 360dp-wide screen, minus 14dp padding on each
        // side, the width is 332dp and the height about 173.6dp. Because clip comes before
        // clickable, both the touch feedback and the carousel are cut to the 16dp corners.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(694 / 363f)
                .clip(RoundedCornerShape(16.dp))
                .clickable(onClick = AiRedrawClick(context))
        ) {
            // Drawn first inside the Box, so it lies beneath the centered Column that follows; its
            // trailing lambda is empty.
            PanImageCarousel(Modifier.fillMaxSize(), R.drawable.banner_bg_redraw) { }
            Column(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A decorative image with no content description. Its 16dp top padding adds height
                // above the icon, so the centered group sits slightly lower than its visible
                // content alone would.
                Image(
                    painter = painterResource(R.drawable.ic_redraw),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .size(80.dp)
                )
                Text(
                    text = stringResource(R.string.ai_redraw),
                    modifier = Modifier.padding(top = 4.dp),
                    color = Color.White,
                    fontSize = 16.sp
                )
                // Drawn at 65% opacity with centered alignment, so wrapped lines stay centered
                // under the title.
                Text(
                    text = stringResource(R.string.ai_redraw_desc),
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .alpha(0.65f),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 11.sp,
                        textAlign = TextAlign.Center,
                        platformStyle = PlatformTextStyle()
                    )
                )
            }
        }
        // The row puts 10dp between the tiles, and weight(1f) on each tile splits the rest
        // equally: a 332dp width leaves 161dp per tile.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(
                    top = 14.dp
                ),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Modifier order matters here. Because clip comes before background, the rectangular
            // green fill shows with 16dp rounded corners, and the click feedback from clickable is
            // clipped the same way.
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .background(
                        C.emeraldGreen,
                        RectangleShape
                    )
                    .weight(1f)
                    .height(142.dp)
                    .clickable(onClick = AiTextClick(context)),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_ai_text),
                    contentDescription = null,
                    modifier = Modifier.size(65.dp)
                )
                Text(
                    text = stringResource(R.string.ai_text),
                    modifier = Modifier.padding(top = 4.dp),
                    color = Color.White,
                    fontSize = 16.sp
                )
            }
            // Built the same way as the AI text tile; only the icon, the label and the
            // StickerClick handler differ.
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .background(
                        C.emeraldGreen,
                        RectangleShape
                    )
                    .weight(1f)
                    .height(142.dp)
                    .clickable(onClick = StickerClick(context)),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_sticker),
                    contentDescription = null,
                    modifier = Modifier.size(65.dp)
                )
                Text(
                    text = stringResource(R.string.sticker),
                    modifier = Modifier.padding(top = 4.dp),
                    color = Color.White,
                    fontSize = 16.sp
                )
            }
        }
    }
}
