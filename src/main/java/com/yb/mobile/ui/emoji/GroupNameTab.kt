/*
 * Draws a horizontally scrollable strip of text tabs, one per string in items, and highlights the
 * one whose position equals selectedItemIndex. GroupNameTab walks the list and hands each string
 * to the private TabItem with a selected flag and a callback that reports that tab's index. The
 * caller owns the selection and must pass a new selectedItemIndex after onClick for the highlight
 * to move. The selected tab gets larger, bold, fully opaque text and a small icon at its bottom.
 */
package com.yb.mobile.ui.emoji

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yb.mobile.R
import com.yb.mobile.ui.theme.Constants

@Composable
fun GroupNameTab(
    selectedItemIndex: Int,
    items: List<String>,
    modifier: Modifier = Modifier,
    tabWidth: Dp = 90.dp,
    onClick: (Int) -> Unit
) {
    // The height follows the Row's minimum intrinsic height instead of filling the incoming height
    // constraint.
    Box(
        modifier = modifier
            .height(IntrinsicSize.Min)
    ) {
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(28.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tabs are matched to the selection by position, so duplicate titles still work, and
            // an index outside 0 until items.size, such as -1, leaves every tab unselected.
            items.forEachIndexed { index, item ->
                TabItem(
                    onClick = {
                        onClick(index)
                    },
                    isSelected = index == selectedItemIndex,
                    tabWidth = tabWidth,
                    text = item
                )
            }
        }
    }
}


@Composable
private fun TabItem(
    isSelected: Boolean,
    onClick: () -> Unit,
    tabWidth: Dp,
    text: String
) {
    Box(
        modifier = Modifier
    ) {
        // clickable comes before padding, so taps on the vertical padding also count.
        Text(
            text = text,
            fontSize = if (isSelected) 16.sp else 15.sp,
            color = Color.Unspecified,
            textAlign = TextAlign.Center,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
            modifier = Modifier
                .clickable { onClick() }
                .padding(vertical = Constants.verticalPadding)
                .alpha(if (isSelected) 1f else 0.65f)
        )
        // The icon is drawn after the text in the Box, so it sits over the text's bottom edge.
        if (isSelected) {
            Image(
                painter = painterResource(id = R.drawable.ic_smile),
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.BottomCenter)
            )
        }
    }
}
