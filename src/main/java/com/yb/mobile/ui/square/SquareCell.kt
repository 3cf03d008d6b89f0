/*
 * Draws one card of the square feed: a cropped picture with a usage badge, a title, the
 * publisher's name and a like counter. squareCell builds the bordered, clickable card and calls
 * imageArea inside its Column, so the picture fills whatever height the fixed 52dp text block
 * leaves. Tapping the card opens the template detail page and sends a tracking event. Tapping the
 * heart calls the activity-wide MobileViewModel and flips the card's own saved liked and count
 * state at once.
 */
package com.yb.mobile.ui.square

import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.yb.mobile.R
import com.yb.mobile.repository.db.EmojiInSquareE
import com.yb.mobile.utils.H5Utils
import com.yb.mobile.utils.ImageUtils
import com.yb.mobile.utils.compose.modifier.gradBorder
import com.yb.mobile.utils.spm.TrackUtils
import com.yb.mobile.viewmodel.MobileViewModel

/**
 * A ColumnScope extension so that weight can be used; only the top two corners are rounded,
 * matching the card's outer corners.
 */
@Composable
fun ColumnScope.imageArea(
    item: EmojiInSquareE,
) {
    // weight(1f, fill = true) gives this box every bit of column height not taken by the 52dp info
    // block, so the picture grows or shrinks with the card.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f, fill = true)
            .clip(RoundedCornerShape(12.dp, 12.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // Crop fills the box edge to edge and cuts off overflow; the placeholder drawable shows
        // until the image arrives.
        AsyncImage(
            model = item.emojiUrl,
            contentDescription = null,
            imageLoader = ImageUtils.imageLoader,
            modifier = Modifier
                .fillMaxSize(),
            placeholder = painterResource(R.drawable.placeholder_emoji),
            contentScale = ContentScale.Crop,
        )

        item.run {
            // The first padding is the gap from the picture's corner and the second is the space
            // inside the pill. Alpha comes after background in the chain, so it fades only the
            // text, not the translucent black pill.
            Text(
                text = "使用量 $templateUseCount",
                Modifier
                    .align(Alignment.BottomStart)
                    .padding(6.dp)
                    .clip(CircleShape)
                    .background(color = Color(0x9900_0000))
                    .padding(6.dp)
                    .alpha(0.65f)
                ,
                color = Color.White,
                fontSize = 11.sp
            )
        }
    }
}

@Composable
fun squareCell(
    item: EmojiInSquareE,
    h: Float,
    modifier: Modifier = Modifier,
) {
    // The local context must be a ComponentActivity, or this cast throws. Because the view model
    // is scoped to the activity, every cell shares one MobileViewModel.
    val activity = LocalContext.current as ComponentActivity
    val viewModel: MobileViewModel = viewModel(activity)
    // The same shape is used for clipping, the border and the background, so all three edges line
    // up.
    val vShape = RoundedCornerShape(12.dp)
    // aspectRatio sets height from width: a card 170dp wide is about 170 / 0.7714932 ≈ 220dp tall.
    Column(
        modifier
            .clip(vShape)
            .aspectRatio(0.7714932f)
            .gradBorder(
                1.dp,
                vShape,
                Offset.Zero,
                Offset.Zero,
                listOf(
                    0f to Color(0xFF72_1487),
                    0.5f to Color(0x7F85_98FF),
                    1f to Color(0x30AB_ADFF)
                )
            )
            .background(
                color = Color(0xFF20_2430),
                shape = vShape
            )
            .clickable {
                // Open the template detail page and report the click
                val emojiId = item.emojiId.toString()
                // Both ids are turned into strings once and reused in the page query and in the
                // tracking map, so the two always report the same values.
                val squareId = item.id.toString()
                H5Utils.openPage(
                    "/template-detail",
                    "?id=$emojiId&squareId=$squareId&contentType=template"
                )
                // The event is sent right after the page open is requested, with the same emojiId
                // and squareId.
                TrackUtils.trackEvent(
                    arrayOf("app_square_detail"),
                    additionalInfo = mutableMapOf("emojiId" to emojiId, "squareId" to squareId)
                )
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        imageArea(item)

        // The fixed 52dp holds the title with its 12dp top padding plus the author row below it.
        Column(
            Modifier
                .height(52.dp)
                .padding(start = 12.dp, end = 12.dp)
        ) {
            item.run {
                // Long titles are cut to one line with an ellipsis so the block keeps its fixed
                // height.
                Text(
                    text = contentName,
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp),
                    color = Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) leaves only the 45dp like area beside this row, so a long publisher
                // name is squeezed instead of pushing the heart out.
                Row(
                    Modifier
                        .weight(1f, true),
                    verticalAlignment = Alignment.Top
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.profile),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .size(12.dp)
                    )
                    item.run {
                        Text(
                            text = publishUserName,
                            Modifier.alpha(0.45f),
                            color = Color.White,
                            overflow = TextOverflow.Ellipsis,
                            fontSize = 10.sp,
                        )
                    }
                }

                // Both values are taken from item only on first composition and then survive
                // recreation; with no keys given, later changes to item's fields don't reset them.
                var liked by rememberSaveable { mutableStateOf(item.likedByMyself) }
                var count by rememberSaveable { mutableStateOf(item.emojiLikeCount) }

                Row(
                    Modifier
                        .width(45.dp)
                        .clickable {
                            // The view model is called first, then the local state is flipped
                            // without waiting for a result. For example, unliked with 10 likes
                            // becomes liked with 11, and a second tap goes back to unliked with
                            // 10.
                            viewModel.likeEmojiInSquare(item)
                            liked = !liked
                            if (liked) {
                                count += 1L
                            } else {
                                count += -1L
                            }
                        }
                    ,
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon follows the local liked state, not item.likedByMyself.
                    Image(
                        painter = painterResource(id = if (liked) R.drawable.ic_heart_selected else R.drawable.ic_heart),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .size(12.dp)
                    )
                    Text(
                        text = count.toString(),
                        Modifier.alpha(0.45f),
                        color = Color.White,
                        fontSize = 10.sp
                    )
                }
            }

        }
    }
}
