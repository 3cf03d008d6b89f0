package com.yb.ims.ui.imspage.toolbar

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.yb.ims.R
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleDp

/**
 * Remove badge in the top-end corner of the enclosing box, 12 scaled dp, tinted with the "textSub"
 * color.
 */
val removeIconLambda: @Composable BoxScope.() -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_remove),
        contentDescription = "Remove",
        modifier = Modifier
            .size(scaleDp(12))
            .align(Alignment.TopEnd),
        tint = YTheme.getColor("textSub")
    )
}

// Draws nothing.
val emptyBoxLambda: @Composable BoxScope.() -> Unit = {}
