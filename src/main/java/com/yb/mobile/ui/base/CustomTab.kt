/*
 * Draws a pill-shaped segmented tab bar. CustomTab puts a black indicator behind a row of
 * equal-width text tabs and slides it to the selected tab. The selected index belongs to the
 * caller: a tab click reports its index through onClick, and the caller passes the new
 * selectedItemIndex back in. The indicator lines up with its tab only because both use the same
 * tabWidth.
 */
package com.yb.mobile.ui.base

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.constants.AppColors

/**
 * The indicator is clipped to a circle shape before its background is drawn, so the rectangular
 * fill shows with rounded ends. Its horizontal offset is measured from the start edge of the
 * parent.
 */
@Composable
fun drawTabIndicator(
    indicatorWidth: Dp,
    indicatorOffset: Dp,
    indicatorColor: Color
) {
    // fillMaxHeight takes the parent box's height. That box measures at IntrinsicSize.Min, so this
    // height comes from the text row.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .width(indicatorWidth)
            .offset(x = indicatorOffset, y = 0.dp)
            .clip(CircleShape)
            .background(indicatorColor, RectangleShape)
    )
}

/**
 * The text color animates to white when selected, so it stays readable on the black indicator, and
 * to navy when not selected. The fixed width makes each tab cover exactly one indicator slot.
 */
@Composable
fun tabItem(
    isSelected: Boolean,
    onClick: () -> Unit,
    tabWidth: Dp,
    text: String
) {

    // Animate font color
    val fontColor by animateColorAsState(
        targetValue = if (isSelected) Color.White else AppColors.navyBlue,
        animationSpec = tween(easing = FastOutSlowInEasing)
    )

    // Tab Item Text
    Text(
        textAlign = TextAlign.Center,
        text = text,
        modifier = Modifier
            .width(tabWidth)
            .clip(CircleShape)
            .clickable(onClick = { onClick() })
            .padding(horizontal = 16.dp, vertical = Constants.verticalPadding),
        color = fontColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * The indicator offset is the tab width times the selected index. For example, with 90 dp tabs and
 * index 2, it slides to 180 dp. The index is not clamped, so an index outside items puts the
 * indicator past the last tab.
 */
@Composable
fun CustomTab(
    selectedItemIndex: Int,
    items: List<String>,
    modifier: Modifier = Modifier,
    tabWidth: Dp = 90.dp,
    onClick: (Int) -> Unit
) {
    // Indicator offset of the selected tab
    val indicatorOffset by animateDpAsState(
        targetValue = tabWidth * selectedItemIndex,
        animationSpec = tween(easing = FastOutSlowInEasing)
    )

    // Tab Row Design
    Box(
        modifier = modifier
            .clip(CircleShape)
            .background(Color.White, RectangleShape)
            .height(IntrinsicSize.Min),
        contentAlignment = Alignment.CenterStart
    ) {

        // Indicator
        drawTabIndicator(
            indicatorWidth = tabWidth,
            indicatorOffset = indicatorOffset,
            indicatorColor = Color.Black
        )

        // Tab Items Row
        Row(
            modifier = Modifier.clip(CircleShape),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tabs are laid out in index order with no spacing, so tab i starts at i times
            // tabWidth, matching the indicator offset.
            for (i in items.indices) {
                // Each lambda captures its own loop value of i, so every tab reports its own
                // index.
                tabItem(
                    isSelected = i == selectedItemIndex,
                    onClick = { onClick(i) },
                    tabWidth = tabWidth,
                    text = items[i]
                )
            }
        }
    }
}
