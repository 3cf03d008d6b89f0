/*
 * Draws one full-width white row with a title string that fills the spare width, an optional
 * smaller detail string and an optional trailing icon, and the whole row is clickable. Callers
 * pass resource ids, and a detail of 0 or a null icon leaves that piece out.
 */
package com.yb.mobile.ui.base

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.yb.mobile.ui.theme.Constants

/**
 * Detail uses 0 to mean no text, because stringResource needs a real id. The default onClick does
 * nothing, but the row still takes clicks and shows click feedback.
 */
@Composable
fun IconLine(
    @StringRes title: Int,
    @StringRes detail: Int = 0,
    @DrawableRes icon: Int? = null,
    tint: Color? = null,
    onClick: () -> Unit = {},
) {
    Row(
        Modifier
            .fillMaxWidth()
            .background(Color.White, RectangleShape)
            .clickable(onClick = onClick)
            .padding(horizontal = Constants.paddingHorizontal, vertical = Constants.paddingVertical),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = title),
            modifier = Modifier.weight(1f)
        )
        if (detail != 0) {
            Text(
                text = stringResource(id = detail),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        if (icon != null) {
            Icon(
                painter = painterResource(id = icon),
                contentDescription = "",
                modifier = Modifier.padding(start = Constants.paddingSmall),
                tint = tint ?: Color.Unspecified
            )
        }
    }
}
