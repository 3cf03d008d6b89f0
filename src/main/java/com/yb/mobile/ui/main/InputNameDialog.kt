package com.yb.mobile.ui.main

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.yb.mobile.R
import com.yb.mobile.ui.theme.constants.AppTextStyles

/**
 * A composable lambda value rather than a function, so it can be handed over as content.
 */
val inputNameDialogContent: @Composable () -> Unit = {
    Text(
        style = AppTextStyles.accentBody,
        text = stringResource(id = R.string.input_nickname),
    )
}
