/*
 * Defines the building blocks of a settings page: a shared rounded card modifier, a hairline
 * divider and a clickable row. The row overload that takes a NavigationItem wraps it in a lambda
 * and passes it to the lambda overload, so both overloads render the same layout. SettingScreen
 * passes an empty content lambda to YPageContainer.
 */
package com.yb.mobile.ui.setting

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yb.mobile.R
import com.yb.mobile.components.YPageContainer
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.navigation.NavigationUtils
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.constants.AppColors

/**
 * clip comes before background so the fill is cut to the rounded corners; with the order reversed,
 * the green would fill square corners.
 */
val cardModifier = Modifier.clip(RoundedCornerShape(10.dp)).background(AppColors.emeraldGreen)

// Thickness 0.dp draws a hairline (one physical pixel).
@Composable
fun Divider1Px(modifier: Modifier = Modifier.padding(horizontal = Constants.dividerHorizontalPadding)) {
    // A caller-supplied modifier replaces the default entirely, so the horizontal inset disappears
    // unless the caller adds it again.
    Divider(modifier = modifier, thickness = 0.dp, color = AppColors.jadeGreen)
}

/**
 * Navigation variant: each click calls NavigationUtils.navigateTo with the given item, and this
 * overload never shows the new badge.
 */
@Composable
fun SettingRow(@StringRes textId: Int, item: NavigationItem, @DrawableRes leftIcon: Int = 0, @StringRes rightText: Int = 0, modifier: Modifier = Modifier, showDot: Boolean = false) {
    // Arguments are passed by position and match the lambda overload's parameter order, and isNew
    // keeps its default of false.
    SettingRow(textId, { NavigationUtils.navigateTo(item) }, leftIcon, rightText, modifier, showDot)
}

@Composable
fun SettingRow(@StringRes textId: Int, clicked: () -> Unit, @DrawableRes leftIcon: Int = 0, @StringRes rightText: Int = 0, modifier: Modifier = Modifier, showDot: Boolean = false, isNew: Boolean = false) {
    // clickable sits before padding, so the tap area spans the full 47dp row, inset included.
    Row(modifier = modifier.height(47.dp).clickable { clicked() }.padding(horizontal = Constants.itemHorizontalPadding), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // A resource id of 0, the default, means no icon, so the label starts at the padding edge.
        if (leftIcon > 0) {
            Icon(painter = painterResource(id = leftIcon), contentDescription = null, modifier = Modifier.padding(end = 8.dp).size(18.dp), tint = Color.Unspecified)
        }
        // weight(1f) lets the label take the leftover width, which pushes the right-hand text,
        // markers and arrow to the end.
        Text(text = stringResource(id = textId), modifier = Modifier.weight(1f), color = Color.Unspecified, fontSize = 14.sp)
        if (rightText > 0) {
            Text(text = stringResource(id = rightText), modifier = Modifier.padding(end = 8.dp).alpha(0.45f), color = Color.Unspecified, fontSize = 13.sp)
        }
        // The dot and the badge are independent, so both can appear, in this order, before the
        // arrow.
        if (showDot) Image(painter = painterResource(id = R.drawable.ic_red_dot), contentDescription = "", modifier = Modifier.padding(horizontal = 6.dp).size(6.dp))
        if (isNew) Image(painter = painterResource(id = R.drawable.ic_new_badge), contentDescription = "", modifier = Modifier.padding(horizontal = 6.dp).size(width = 39.dp, height = 19.dp))
        // The arrow is drawn on every row, whatever the flags are.
        Image(painterResource(id = R.drawable.ic_arrow_right), contentDescription = "")
    }
}

@Composable
fun SettingScreen() = YPageContainer {
}
