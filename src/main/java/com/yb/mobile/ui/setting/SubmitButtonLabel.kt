package com.yb.mobile.ui.setting

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.yb.mobile.R
import com.yb.mobile.ui.theme.constants.C
import com.yb.mobile.ui.theme.constants.T

@Composable
fun RowScope.SubmitButtonLabel(
    submitEnabled: Boolean,
) {
    // The flag is a plain value, so the color reflects it when this label
    // recomposes.
    Text(
        text = stringResource(R.string.submit),
        color = if (submitEnabled) Color.White else C.paleBlue,
        style = T.bodyMedium,
    )
}
