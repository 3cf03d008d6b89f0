package com.yb.mobile.ui.setting

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.yb.mobile.R
import com.yb.mobile.ui.theme.constants.C
import com.yb.mobile.ui.theme.constants.T
import kotlin.jvm.internal.Ref

@Composable
fun RowScope.SubmitButtonLabel(
    submitEnabled: Ref.BooleanRef,
) {
    // The BooleanRef is not observable, so the color reflects its value only when this label
    // recomposes.
    Text(
        text = stringResource(R.string.submit),
        color = if (submitEnabled.element) Color.g else C.paleBlue,
        style = T.bodyMedium,
    )
}
