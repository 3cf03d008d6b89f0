/*
 * Builds the keyboard settings screen: a full-size, top-aligned, horizontally centred grey column
 * holding three IconLine rows with 1dp dividers between them. Only the first row gets a click
 * handler, which calls NavigationUtils.navigateTo with NavigationItem.KeyboardOption. The other
 * two rows pass only title and detail strings. The rows appear in the order they are written in
 * the column.
 */
package com.yb.mobile.ui.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.yb.mobile.R
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.navigation.NavigationUtils
import com.yb.mobile.ui.base.IconLine
import com.yb.mobile.ui.theme.Constants

@Composable
fun KeyboardScreen() {
    // Padding comes after background, so the grey fills the whole screen, including the top and
    // bottom Constants.verticalPadding gaps.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = colorResource(R.color.bg_grey),
                shape = RectangleShape
            )
            .padding(top = Constants.verticalPadding, bottom = Constants.verticalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        IconLine(
            title = R.string.keyboard_option,
            detail = R.string.pinyin26,
            icon = R.drawable.ic_arrow_right,
            onClick = {
                // 页面跳转
                NavigationUtils.navigateTo(NavigationItem.KeyboardOption)
            }
        )
        // The divider uses the same bg_grey resource as the column background.
        HorizontalDivider(
            modifier = Modifier,
            thickness = 1.dp,
            color = colorResource(R.color.bg_grey)
        )
        // No onClick is passed for this row or the text size row, so they use IconLine's default
        // click behaviour.
        IconLine(
            title = R.string.keyboard_style,
            detail = R.string.classic_style
        )
        HorizontalDivider(
            modifier = Modifier,
            thickness = 1.dp,
            color = colorResource(R.color.bg_grey)
        )
        IconLine(
            title = R.string.text_size,
            detail = R.string.normal_default
        )
    }
}
