/*
 * Shows a drawable in a platform ImageView embedded in Compose through AndroidView, shrunk by a
 * matrix to a quarter of each side. A demo composable stacks several boxes in a 120dp box, logs a
 * density value and puts that image on top. Box draws its children in order, so later children
 * cover earlier ones.
 */
package com.yb.ims.components

import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import com.yb.ims.R
import com.yb.ims.utils.LogUtils

/**
 * 尝试实现放大镜效果的图片
 */
@Composable
fun MagnifiedImageView(
    modifier: Modifier = Modifier,
    imageDrawable: Drawable,
    description: String?,
    contentScale: ContentScale = ContentScale.Crop
) {
    val density = LocalContext.current.resources.displayMetrics.density
    val scaleFactor = 0.25f // 缩放因子，当前显示的图片大小是原始图片引入的十六分之一
    // The factory block runs only when the view is created, and there is no update block. Later
    // changes to imageDrawable or description are therefore not applied to the existing ImageView.
    AndroidView(
        factory = { context ->
            ImageView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                contentDescription = description
                setImageDrawable(imageDrawable)

                // Matrix scaling is about the origin (0,0), so the image shrinks toward the
                // top-left corner of the view.
                val matrix = Matrix()
                matrix.postScale(scaleFactor, scaleFactor)
                imageMatrix = matrix
                // MATRIX is the scale type that makes ImageView draw through imageMatrix; other
                // scale types replace it.
                scaleType = ImageView.ScaleType.MATRIX

                // 根据缩放系数调整视图的大小
                layoutParams.width = (imageDrawable.intrinsicWidth * scaleFactor).toInt()
                // These sizes are in pixels and toInt truncates, so a 96×96 px drawable gives a
                // 24×24 px view, and 99 px gives 24 rather than 24.75.
                layoutParams.height = (imageDrawable.intrinsicHeight * scaleFactor).toInt()
            }
        },
        modifier = modifier
    )
}
// todo：完善实验，方便对比

@Composable
fun YourComposableContent() {
    val context = LocalContext.current
    val density = context.resources.displayMetrics.density
    // For example, a density of 2.75 gives 0.6875.
    val Subdensity = density/4 // 待验证
    LogUtils.logInfo(Subdensity.toString())
    val resources = context.resources
    // getDrawable can return null; the !! at the MagnifiedImageView call would then throw.
    val drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_menu_emoticon, null)

// 调用组合函数
    Box( //用于放其他所有内容的框
        modifier = Modifier
            .size(120.dp) // 设置额外框的大小
    ) {
        // Dividing by density turns 88 into pixels: at density 2.0 this is 44dp, which is 88
        // physical pixels on any screen.
        Box( // 透明框
            modifier = Modifier
                .size((88f / density).dp) // 设置透明框的大小
                .background(Color.Transparent, shape = RectangleShape)
        ) {}
        // With no alignment set, this box sits at the top-left of the outer box.
        Box(//用于放大的框
            modifier = Modifier
                .size(22.dp) // 设置额外框的大小
                .background(Color.White, shape = RectangleShape)
        ) {}
        Box( // 内部嵌套的框
            modifier = Modifier
                .align(Alignment.Center)
                .size(22.dp) // 设置内部框的大小
                .background(Color.White, shape = RectangleShape) // 设置背景颜色和形状
        ) {
            // 这里放置置于内部框中的内容，例如文本
            Text("${density} "+"${Subdensity}") // 示例文本
        }

        // Drawn last, it lies on top of the boxes above, at the top-left, with a half-transparent
        // black fill behind the image.
        MagnifiedImageView(
            modifier = Modifier.background(Color.Black.copy(alpha = 0.5f), shape = RectangleShape),
            imageDrawable = drawable!!,
            description = "Magnified Image"
        )
    }
}
