/*
 * Holds a composable lambda that stacks an unchecked and a checked YSwitch in a top-start column
 * to show both states.
 */
package com.yb.ims.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

internal val switchLambda: @Composable () -> Unit = {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // isChecked is a constant and onCheckedChange does nothing, so tapping never changes
        // either switch.
        YSwitch(
            isChecked = false,
            onCheckedChange = {},
        )

        YSwitch(
            isChecked = true,
            onCheckedChange = {},
        )
    }
}
