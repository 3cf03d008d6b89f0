/*
 * Shows a vertical column of tappable text choices, each centred and running its item's action
 * when tapped through noRippleClickable. Between consecutive items a thin full-width divider line
 * is drawn, but only when the caller supplies a divider color. A preview renders three sample
 * items with empty actions.
 */
package com.yb.mobile.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yb.mobile.ui.base.noRippleClickable

@Composable
fun Choices(
    items: List<ChoiceItem>,
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle(),
    dividerColor: Color = Color.Unspecified,
    dividerPadding: Dp = 4.dp
) {
    Column(modifier) {
        // The index serves only to skip the divider after the last item: with three items,
        // dividers follow indices 0 and 1, giving two lines. An empty list draws nothing.
        items.forEachIndexed { i, item ->
            Text(
                text = item.text,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .noRippleClickable(
                        onClick = { item.action() }
                    )
                    .then(textModifier),
                style = textStyle
            )

            // Divider between items, drawn only when a color is given
            if (i < items.lastIndex) {
                // With the default Color.Unspecified no divider is drawn, so dividerPadding then
                // adds no space either.
                if (dividerColor != Color.Unspecified) {
                    // Padding applies above and below the 1dp line, so the default divider takes 4
                    // + 1 + 4 = 9dp of height.
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = dividerPadding)
                            .height(1.dp)
                            .background(dividerColor, RectangleShape)
                    )
                }
            }
        }

    }
}

@Preview
@Composable
private fun PreviewChoices() {
    // No dividerColor is passed, so this preview shows the items without dividers.
    Choices(
        items = listOf(
            ChoiceItem("选项一") {},
            ChoiceItem("选项二") {},
            ChoiceItem("选项三") {}
        )
    )
}
