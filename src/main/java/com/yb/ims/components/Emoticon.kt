/*
 * Renders a fixed-size, rounded emoticon image from a URL with a randomly picked drawable
 * placeholder painter, and reports its position and gestures to callers. Each positioning pass
 * stores the image's bounds in root coordinates in state and forwards them through onCoordChange.
 * A long press forwards the last stored bounds, while a tap forwards the tap offset. The
 * placeholder choice is remembered, so it stays the same across recompositions.
 */
package com.yb.ims.components

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import com.yb.ims.R
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleDp
import com.yb.mobile.components.UrlImage
import kotlin.random.Random

@Composable
fun Emoticon(
    url: String,
    modifier: Modifier = Modifier,
    onTap: ((Offset) -> Unit) = {},
    onLongPress: ((Rect) -> Unit) = {},
    onCoordChange: ((Rect) -> Unit) = {}
) {
    // Null until the first positioning callback, so a long press that comes before layout invokes
    // nothing.
    var coordinates by remember {
        mutableStateOf<Rect?>(null)
    }
    val painter = rememberRandomPlaceholderPainter()

    Box(
        modifier = modifier
            .padding(vertical = scaleDp(4))
            .size(scaleDp(77))
    ) {
        UrlImage(
            url,
            null,
            Modifier
                .size(scaleDp(77))
                .align(Alignment.Center)
                .clip(RoundedCornerShape(scaleDp(12)))
                .background(YTheme.color("surface"))
                .onGloballyPositioned {
                    // Runs after every placement, so onCoordChange fires on each layout change,
                    // not only once.
                    coordinates = it.boundsInRoot()
                    onCoordChange.invoke(coordinates!!)
                }
                .pointerInput(Unit) {
                    // Keyed on Unit, so the gesture detector is not restarted on recomposition;
                    // onTap receives the press position relative to the image.
                    detectTapGestures(
                        onLongPress = {
                            coordinates?.let {
                                onLongPress.invoke(
                                    coordinates!!
                                )
                            }
                        },
                        onTap = onTap
                    )
                },
            painter,
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * Pool of placeholder drawables for rememberRandomPlaceholderPainter.
 */
val emoticonPlaceholders = listOf(
    R.drawable.emoticon_placeholder_1,
    R.drawable.emoticon_placeholder_2,
    R.drawable.emoticon_placeholder_3,
    R.drawable.emoticon_placeholder_4,
    R.drawable.emoticon_placeholder_5,
)

@Composable
fun rememberRandomPlaceholderPainter(): Painter {
    // nextInt excludes its upper bound, so with five entries the index is 0 to 4.
    val id = remember { emoticonPlaceholders[Random.nextInt(0, emoticonPlaceholders.size)] }
    return painterResource(id)
}
