/*
 * Draws a horizontal row of text tabs in which the selected tab gets a larger style, full opacity
 * and a flower image on top. TitleTab compares each item's index with selectedItemIndex and builds
 * one TabItem per item. It wraps onClick so the callback receives the tapped index. The caller
 * owns the selection and must pass the new index back for the highlight to move.
 */
package com.yb.mobile.ui.emoji

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yb.mobile.R
import com.yb.mobile.ui.theme.constants.AppTextStyles

@Composable
private fun TabItem(isSelected: Boolean, onClick: () -> Unit, tabWidth: Dp, text: String) {
    // The label and the image share one centered Box, so the image overlaps the text instead of
    // shifting it.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.Center

    ) {
        // Only the label handles taps; unselected labels use the smaller style at 65% opacity.
        Text(
            text = text,
            style = if (isSelected)
                AppTextStyles.headlineLarge
            else
                AppTextStyles.titleMedium,
            modifier = Modifier
                .clickable { onClick() }
                .alpha(if (isSelected) 1f else 0.65f)
        )

        // Drawn after the text, so it sits on top at a fixed 97dp.
        if (isSelected) {
            Image(
                painter = painterResource(id = R.drawable.cover_title_flower),
                contentDescription = null,
                modifier = Modifier.size(97.dp)
            )
        }
    }
}

@Composable
fun TitleTab(
    selectedItemIndex: Int,
    items: List<String>,
    modifier: Modifier = Modifier,
    tabWidth: Dp = 90.dp,
    onClick: (Int) -> Unit
) {
    // IntrinsicSize.Min sizes the Box to its content's minimum intrinsic height.
    Box(
        modifier = modifier.height(IntrinsicSize.Min), contentAlignment = Alignment.TopCenter
    ) {

        Row(
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // For items ["A","B","C"] and selectedItemIndex 1, only "B" is selected; an index such
            // as -1 selects none.
            items.mapIndexed { index, text ->
                val isSelected = index == selectedItemIndex
                // Each lambda captures its own index, so every tab reports its position.
                TabItem(isSelected, { onClick(index) }, tabWidth, text)
            }
        }
    }
}
