/*
 * Renders a rounded, bordered, vertically scrolling card that shows the thinking text of the
 * response in the page props. An outer column paints a full-area gradient, applies insets and
 * outer padding, then draws the card's border and surface inside that padding. Inside the card,
 * ThoughtHint receives the response and image, followed by the response's thinking result rendered
 * as markdown. Apart from the theme subscription, the only state is the remembered scroll state.
 */
package com.yb.ims.ui.imspage.deepseek

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.yb.ims.components.ThoughtHint
import com.yb.ims.components.YBoardMarkdown
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.defaultPadding
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.scaleSp
import com.yb.ims.theme.modifier.keyboardBackground
import com.yb.ims.ui.LocalVm
import com.yb.ims.util.compose.modifiers.insetsPadding
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.mobile.utils.compose.modifier.autoScroll

/**
 * With no start or end offsets, the gradient runs from top-left to bottom-right, fading from
 * opaque white to a near-white at about 59% alpha.
 */
val lightGradient =
    Brush.linearGradient(
        0.00f to Color(0xFFFFFFFF),
        1.00f to Color(0xFFFCFCFC).copy(alpha = 0.5876584f),
    )

/**
 * The dark border fades to fully transparent at its far end, so only the top-left edges show
 * clearly.
 */
val darkGradient =
    Brush.linearGradient(
        0.00f to Color(0xFF5B5B5F),
        1.00f to Color(0xFF373737).copy(alpha = 0.0f),
    )

@Composable
fun DeepseekPage(props: YBoardImsPage.Deepseek) {
    // The value comes from a selector on the current theme, so the border gradient below switches
    // when the dark flag changes.
    val isDark by
        com.yb.ims.theme.currentTheme()
            .useSelector { theme ->
                theme.isDarkTheme
            }

    val vm = LocalVm.current
    // Modifier order matters: the first gradient fills the whole page, padding then shrinks the
    // area, and only then are the border and surface drawn, so the card sits inset from the page
    // edges.
    Column(
        modifier =
            Modifier
                .keyboardBackground()
                .background(
                    Brush.verticalGradient(
                        0.00f to YTheme.getColor("bgAddition"),
                        1.00f to YTheme.getColor("bg"),
                    ),
                )
                .insetsPadding(
                    paddingValues = defaultPadding,
                )
                .padding(horizontal = 11.scaleDp)
                .padding(bottom = 6.scaleDp)
                .border(
                    1.dp,
                    if (isDark) darkGradient else lightGradient,
                    RoundedCornerShape(12.dp),
                )
                .background(
                    color = YTheme.getColor("surfaceAddition"),
                    shape = RoundedCornerShape(12.dp),
                )
                .padding(horizontal = 16.scaleDp, vertical = 6.scaleDp)
                .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier =
                Modifier
                    .weight(1f)
                    .autoScroll(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ThoughtHint(props.response, props.image)

            // If the response data or its thinking result is null, orEmpty passes an empty string,
            // so the call never receives null.
            YBoardMarkdown(
                markdown = props.response.data?.thinkingResult.orEmpty(),
                style =
                    TextStyle(
                        color = YTheme.getColor("textSub"),
                        fontSize = 12.scaleSp,
                        fontFamily = YTheme.fontFamilies["alipuhui"],
                        lineHeight = 22.scaleSp,
                    ),
            )
        }
    }
}
