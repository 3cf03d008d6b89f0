/*
 * Shows EmptyView in the IDE preview with two sliders that change the width and height of the box
 * it is drawn in. The sizes are held in remembered state, so dragging a slider recomposes
 * EmptyView at the new size.
 */
package com.yb.ims.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.yb.ims.R
import com.yb.ims.theme.YTheme

@Preview
@Composable
fun PreviewEmptyContent() {
    // Starts at 200, inside the 100 to 500 slider range, so the slider opens in a valid position.
    var imageWidth by remember { mutableStateOf(200f) }
    var imageHeight by remember { mutableStateOf(200f) }

    // Arrangement.Top stacks the sample and the controls from the top, so resizing the sample
    // moves the sliders below it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        //测试自定义组件
        EmptyView(
            Modifier
                .width(imageWidth.dp)
                .height(imageHeight.dp)
                .background(YTheme.getColor("bg"), RectangleShape),
            R.drawable.ic_empty_error,
            title = "No Data",
            subTitle = "Please check back later.",
            actions = listOf(
                EmptyActionData("Retry", true),
                EmptyActionData("Cancel", false)
            )
        )

        // Separates the resized sample from the slider labels.
        Spacer(Modifier.height(16.dp))

        // Slider 调整宽度
        Text("Width: ${imageWidth.toInt()} dp")
        // The width goes into the modifier of EmptyView's Column, so the whole placeholder box is
        // resized, not only its image. steps = 4 adds four stops between the ends, giving six
        // values: 100, 180, 260, 340, 420 and 500.
        Slider(
            value = imageWidth,
            onValueChange = { imageWidth = it },
            valueRange = 100f..500f,
            steps = 4
        )

        // Spaces the width controls from the height controls.
        Spacer(Modifier.height(16.dp))

        // Slider 调整高度
        Text("Height: ${imageHeight.toInt()} dp")
        // Drives the Column height with the same six stops; at 100dp the image, texts and buttons
        // may not all fit.
        Slider(
            value = imageHeight,
            onValueChange = { imageHeight = it },
            valueRange = 100f..500f,
            steps = 4
        )
    }
}
