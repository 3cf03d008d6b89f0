/*
 * Builds a demo screen with a title bar, a full-width button, an optional image preview and an
 * optional status line. Four remembered state values drive what shows: the preview appears only
 * when the bitmap is non-null, the status text only when non-empty, and the elapsed time in the
 * title bar only when greater than zero. The button starts its work in a coroutine scope bound to
 * this composition. A separate composable lambda supplies a fixed label for a RowScope slot.
 */
package com.yb.mobile.components.markdown.capture

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.RowScope

@Composable
fun SavePreviewDemo() {
    val context = LocalContext.current
    // The scope is tied to this composable's composition, so coroutines launched from the button
    // are cancelled when the screen leaves composition.
    val scope = androidx.compose.runtime.rememberCoroutineScope()

    // 用于预览图片的状态
    var imageBitmap by remember { mutableStateOf<Bitmap?>(null) }

    // 提示信息
    var message by remember { mutableStateOf("") }

    // 从 capture 中获取到的文件路径
    var savedImagePath by remember { mutableStateOf("") }

    // 保存时间
    var saveTime by remember { mutableStateOf(0L) }

    // The Scaffold hands paddingValues to the content so the column is not drawn under the top
    // bar.
    Scaffold(
        topBar = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.primaryContainer, shape = RectangleShape)
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // weight(1f) gives the title all leftover row width, which pushes the time label
                // to the right end.
                Text(
                    text = "保存和预览截屏示例",
                    modifier = Modifier
                        .weight(1f),
                    style = MaterialTheme.typography.titleMedium
                )

                // saveTime starts at 0, so the label stays hidden until a positive millisecond
                // value is stored.
                if (saveTime > 0){
                    Text(
                        text = "保存时间：${saveTime}ms",
                        modifier = Modifier.padding(8.dp),
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .padding(16.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(16.dp))

            // 截屏并保存到文件按钮
            Button(
                onClick = {
                    scope.launch {
                        System.currentTimeMillis()
                    }
                },
                modifier = Modifier.fillMaxWidth(),

            ) {
               Text(text = "截屏并保存到文件")
            }

            Spacer(modifier = Modifier.height(16.dp))

            // 预览保存的图片
            if (imageBitmap != null) {
                Text(
                    text = "预览保存的图片：",
                    style = MaterialTheme.typography.bodyLarge
                )
                Spacer(modifier = Modifier.height(8.dp))

                // The non-null assertion is covered by the check just above; the Android bitmap is
                // turned into the Compose ImageBitmap type that BitmapPainter needs.
                val bitmap = imageBitmap!!.asImageBitmap()
                // remember is keyed on bitmap, so a new painter is built whenever the key differs
                // from the previous composition.
                val painter = remember(bitmap) {
                    BitmapPainter(bitmap)
                }

                // Fit scales the image to lie wholly inside the full-width, 300dp-high box while
                // keeping its aspect ratio. For example, a 1080 by 2400 image in a 360 by 300 box
                // is scaled by min(360/1080, 300/2400) = 0.125, giving 135 by 300.
                Image(
                    painter = painter,
                    contentDescription = "Saved Screenshot",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(300.dp),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Fit,
                    alpha = 1f
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            // 提示信息
            if (message.isNotEmpty()) {
                // The status line uses the theme's primary colour so it stands apart from the body
                // text.
                Text(
                    text = message,
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

/**
 * The RowScope receiver matches the content slot of Row-based composables such as Button, so this
 * lambda can be passed there directly.
 */
val captureDemoLambda: @Composable (RowScope.() -> Unit) = {
    Text("保存截屏")
}
