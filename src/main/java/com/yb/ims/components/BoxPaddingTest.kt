/*
 * Draws a 60dp cyan square holding a blue square of the same size, which insets a translucent
 * black box labelled "7". It shows that padding placed after size and background shrinks only the
 * area given to children.
 */
package com.yb.ims.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun BoxPaddingTest(
    modifier: Modifier = Modifier,
) {
    Box(
        Modifier.size(60.dp).background(Color.Cyan)
    ) {
        // Padding comes after size and background, so the blue fills all 60dp while children get
        // the inner 40dp (60 minus 10 on each side).
        Box(
            Modifier
                .size(60.dp)
                .background(Color.Blue)
                .align(Alignment.Center)
                .padding(10.dp)
        ) {
            Box(
                Modifier
                    .background(Color.Black.copy(alpha = 0.5f))
                    .fillMaxSize()
            ) {
                Text("7")
            }
        }
    }
}
