package com.yb.ims.ui.imspage.toolbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

import com.yb.ims.theme.YTheme

/**
 * Full-size box in the "text" color, behind a toolbar that uses the "bg" color.
 */
val toolbarLambda: @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = YTheme.getColor("text"), shape = RectangleShape)
    ) {
        // Centered at half the parent's width and height; the "bg" background covers only that
        // area.
        ReorderableToolbar(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxSize(0.5f)
                .background(color = YTheme.getColor("bg"), shape = RectangleShape)
                .height(70.dp)
        )
    }
}
