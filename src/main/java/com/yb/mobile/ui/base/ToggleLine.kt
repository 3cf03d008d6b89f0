/*
 * Draws a full-width white row with the title, and an optional smaller detail line, stacked on the
 * left and a Switch on the right. The switch state is held inside this composable and seeded from
 * initChecked, and no callback passes changes back to the caller.
 */
package com.yb.mobile.ui.base

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import com.yb.mobile.ui.theme.Constants

@Composable
fun ToggleLine(
    @StringRes title: Int,
    @StringRes detail: Int,
    initChecked: Boolean = true,
    enable: Boolean = true,
) {
    Row(
        Modifier
            .fillMaxWidth()
            .background(Color.White, RectangleShape)
            .padding(horizontal = Constants.paddingHorizontal, vertical = Constants.paddingVertical),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            Modifier.weight(1f, true),
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = stringResource(id = title))
            // Detail has no default here, so callers pass 0 to leave out the second line.
            if (detail != 0) {
                Text(
                    text = stringResource(id = detail),
                    modifier = Modifier.padding(top = Constants.paddingSmall),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }

        // Remember has no key, so a later change to initChecked does not reset the switch. For
        // example, if the row is first shown with true and is then called with false, the switch
        // still shows true until it is tapped.
        var checked by remember {
            mutableStateOf(initChecked)
        }
        // Each tap writes the new value into the local state, which redraws the switch. When
        // enable is false, the switch ignores taps.
        Switch(checked = checked, onCheckedChange = { checked = it }, enabled = enable)
    }
}
