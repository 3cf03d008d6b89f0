/*
 * Builds a settings list in Compose from rows of a fixed height that respond to taps. SettingRow
 * lays out an optional left icon, a label that fills the spare width, optional right-hand text, a
 * red dot, a "new" badge and a trailing arrow. NavigationSettingRow passes an in-app navigation
 * target to SettingRow as its click action. SettingScreen stacks three rows top to bottom, each
 * followed by a hairline divider.
 */
@file:JvmName("SettingScreenKt")

package com.yb.mobile.ui.setting

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yb.mobile.R
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.navigation.NavigationUtils
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.constants.ColorConstants
import com.yb.mobile.utils.H5Utils

/**
 * Clip comes before background, so the card colour is painted only inside the 10dp rounded
 * corners; swapping them would paint square corners.
 */
val roundedBackground = Modifier.clip(RoundedCornerShape(10.dp)).background(ColorConstants.cardBackground)

/**
 * Dp.Hairline draws one physical pixel at any screen density. Passing a modifier replaces the
 * default horizontal inset rather than adding to it.
 */
@Composable
fun Divider1Px(modifier: Modifier = Modifier.padding(horizontal = Constants.dividerHorizontalPadding)) = Divider(
    modifier = modifier,
    thickness = Dp.Hairline,
    color = ColorConstants.dividerColor
)

/**
 * Tapping calls NavigationUtils.navigateItem with the given item. The "new" badge is always off
 * for these rows.
 */
@Composable
fun NavigationSettingRow(
    @StringRes textId: Int,
    item: NavigationItem,
    @DrawableRes leftIcon: Int = 0,
    @StringRes rightText: Int = 0,
    modifier: Modifier = Modifier,
    showDot: Boolean = false
) = SettingRow(
    textId = textId,
    clicked = { NavigationUtils.navigateItem(item = item) },
    leftIcon = leftIcon,
    rightText = rightText,
    modifier = modifier,
    showDot = showDot,
    isNew = false
)

/**
 * Resource ids of 0, the defaults, mean "absent", and each optional part is drawn only for a
 * positive id. Because clickable sits before padding, the whole 47dp row, padding included,
 * responds to taps.
 */
@Composable
fun SettingRow(
    @StringRes textId: Int,
    clicked: () -> Unit,
    @DrawableRes leftIcon: Int = 0,
    @StringRes rightText: Int = 0,
    modifier: Modifier = Modifier,
    showDot: Boolean = false,
    isNew: Boolean = false,
) = Row(
    modifier = modifier
        .height(47.dp)
        .clickable(onClick = clicked)
        .padding(horizontal = Constants.rowHorizontalPadding),
    verticalAlignment = Alignment.CenterVertically
) {
    // An unspecified tint keeps the drawable's own colours.
    if (leftIcon > 0) Icon(
        painter = painterResource(id = leftIcon),
        contentDescription = null,
        modifier = Modifier
            .padding(end = 8.dp)
            .size(18.dp),
        tint = Color.Unspecified
    )
    // A weight of 1 with fill takes all width the other children leave, pushing them to the right
    // edge.
    Text(
        modifier = Modifier.weight(1f, true),
        text = stringResource(id = textId),
        fontSize = 14.sp,
        color = Color.Unspecified
    )
    // Drawn at 45% opacity so it reads as secondary to the label.
    if (rightText > 0) Text(
        modifier = Modifier
            .padding(end = 8.dp)
            .alpha(0.45f),
        text = stringResource(id = rightText),
        fontSize = 13.sp,
        color = Color.Unspecified
    )
    // The dot and the badge are independent, so both can appear, with the dot first.
    if (showDot) Image(
        painter = painterResource(id = R.drawable.ic_red_dot),
        contentDescription = "",
        modifier = Modifier
            .padding(horizontal = 6.dp)
            .size(6.dp)
    )
    if (isNew) Image(
        painter = painterResource(id = R.drawable.ic_new_badge),
        contentDescription = "",
        modifier = Modifier
            .padding(horizontal = 6.dp)
            .size(width = 39.dp, height = 19.dp)
    )
    // The arrow is always drawn last, whatever flags are set.
    Image(painter = painterResource(id = R.drawable.ic_arrow_right), contentDescription = "")
}

@Composable
fun SettingScreen() = Column(verticalArrangement = Arrangement.Top) {
    // The first two rows open paths through H5Utils, while the third navigates in-app.
    SettingRow(
        textId = R.string.account_security,
        clicked = { H5Utils.openPage("/account") },
        leftIcon = R.drawable.ic_account,
    )
    Divider1Px()
    SettingRow(
        textId = R.string.privacy_permission,
        clicked = { H5Utils.openPage("/privacy-and-permissions") },
        leftIcon = R.drawable.ic_privacy,
    )
    Divider1Px()
    NavigationSettingRow(
        textId = R.string.about_app,
        item = NavigationItem.AboutApp,
        leftIcon = R.drawable.ic_about,
    )
    // A divider also follows the last row.
    Divider1Px()
}
