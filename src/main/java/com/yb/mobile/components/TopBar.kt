/*
 * Lays out a 64.dp-high screen header: a back arrow that navigates up, then the item's title
 * filling the spare width, then trailing content. Callers can replace the trailing slot with their
 * own RowScope content. By default that slot shows a 30.dp dots image whose click handler does
 * nothing.
 */
package com.yb.mobile.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yb.mobile.R
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.ui.theme.constants.C

/**
 * 默认的TopBar通用布局
 */
@Composable
fun TopBar(
    item: NavigationItem,
    content:@Composable (RowScope.() -> Unit) =  {
        Image(
            modifier = Modifier.size(30.dp)
                .noRippleClickable(
                    onClick = {}
                ),
            // The three-dot "more" icon (a bitmap, so painterResource).
            painter = painterResource(R.drawable.dots),
            contentDescription = null,
            contentScale = ContentScale.Fit,
        )
    }
) {
    androidx.compose.foundation.layout.Row(
        modifier = Modifier.fillMaxWidth().height(64.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The back press goes through TopBarBackClick, which asks the current navigation
        // controller to navigate up and does nothing when none is returned.
        IconButton(
            onClick = TopBarBackClick
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = null,
                tint = C.deepBlack
            )
        }
        // weight(1f) gives the title all the width left over after the back button and the
        // trailing content, which pushes that content to the row's end.
        Text(
            modifier = Modifier.Companion
                .weight(1f),
            text = stringResource(item.title),
            style = TextStyle(
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold
            ),
        )
        // The trailing slot runs inside the Row, so it can use RowScope modifiers such as weight
        // or align.
        content()
    }
}
