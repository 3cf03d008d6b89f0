/*
 * Renders a list of short text tags as a horizontally scrolling row in several ways: one Text per
 * tag, fixed-width boxes sized from each tag's character count, Texts sharing one remembered
 * style, or a single annotated Text. generateRandomTags supplies test input. RenderWithMeasurement
 * brackets a composable's composition with timestamps and reports the elapsed microseconds through
 * a callback. PerformanceChart shows those reported times as a line of numbers.
 */
package com.yb.ims.components

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yb.ims.utils.LogUtils
import kotlin.random.Random

/**
 * 测试文本布局
 */
@Composable
fun BasicTagRow(tags: List<String>) {

    // 最基础的文本布局
    Row(
        modifier = Modifier
            .horizontalScroll(rememberScrollState()) // 允许水平滚动
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp), // 标签之间的间距
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The padding before background leaves a 4/8.dp margin outside the yellow rounded shape,
        // and the padding after it keeps the text 8/4.dp inside that shape.
        tags.forEach { tag ->
            Text(
                text = tag,
                modifier = Modifier
                    .padding(horizontal = 4.dp, vertical = 8.dp)
                    .background(Color.Yellow, RoundedCornerShape(4.dp))
                    .padding(horizontal = 8.dp, vertical = 4.dp)
            )
        }
    }
}


/**
 * Computes each tag's width from its length alone, without measuring the text. Longer text is cut
 * to one line with an ellipsis instead of widening the box.
 */
@Composable
fun CachedTagRow(
    tags: List<String>,
    modifier: Modifier = Modifier,
) {

    // Each tag's width is its character count times this value; a 3-character tag gets
    // 3 × 14 = 42.dp at any density.
    val fontSize = 14.sp.value
    val density = LocalDensity.current.density

    // 按字数估算每个标签的宽度
    val tagData = tags.map { tag ->

        val width = (tag.length * fontSize).dp
        // Widths are recomputed from the tags on every composition because the map is not
        // remembered.
        Tag(tag, width)
    }

    // 最基础的文本布局
    Row(
        modifier = modifier
            .horizontalScroll(rememberScrollState()) // 允许水平滚动
        ,
        horizontalArrangement = Arrangement.spacedBy(8.dp), // 标签之间的间距
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Box.width is applied before both paddings, so the margin and inner padding come out of
        // the estimated width. A 1-character tag gets 14.dp, minus 8.dp of margin and 16.dp of
        // inner padding, which leaves no room for text.
        tagData.forEach { tag ->
            Box(
                modifier = Modifier
                    .width(tag.width)
                    .padding(horizontal = 4.dp, vertical = 8.dp)
                    .background(Color.Yellow, RoundedCornerShape(4.dp))
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = tag.text,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}


// 简单文本布局
@Composable
fun SimpleTagRow(
    tags: List<String>,
    modifier: Modifier = Modifier,
) {

    // Keeping one TextStyle instance across recompositions means every Text in the row receives an
    // equal style object.
    val style = remember {
        TextStyle(
            color = Color.Gray,
            fontSize = 14.sp
        )
    }


    // 最基础的文本布局
    Row(
        modifier = modifier
            .horizontalScroll(rememberScrollState()) // 允许水平滚动
            .fillMaxWidth()
        ,
        horizontalArrangement = Arrangement.spacedBy(8.dp), // 标签之间的间距
        verticalAlignment = Alignment.CenterVertically
    ) {
        tags.forEach { tag ->
            Text(
                text = tag,
                modifier = Modifier
                    .padding(horizontal = 4.dp, vertical = 8.dp)
                    .background(Color.Yellow, RoundedCornerShape(4.dp))
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                style = style
            )
        }
    }
}

/**
 * Upper bounds of Random.nextInt are exclusive, so there are always 10 tags, each 1 to 5
 * characters long.
 */
fun generateRandomTags(): ArrayList<String> {
    val count = 10
    val tags = ArrayList<String>(count)
    repeat(count) { index ->
        val length = Random.nextInt(1, 6)
        // Each character is a code point from 0x4E00 up to but not including 0xA000.
        val text = (1..length)
            .map { Random.nextInt(0x4E00, 0xA000).toChar() }
            .joinToString("")
        tags.add(text)
    }
    return tags
}

@Composable
fun MergedTextRow(tags: List<String>) {
    // All tags go into one string, so the row is laid out as a single Text rather than one node
    // per tag.
    val annotatedText = buildAnnotatedString {
        tags.forEachIndexed { index, tag ->
            // 添加标签文本，设置不同样式
            withStyle(
                style = SpanStyle(
                    color = Color.Red
                )
            ) {
                append(tag)
            }

            // 添加分隔符（可选）
            if (index < tags.size - 1) {
                // A separator only goes between tags, so ["a", "b", "c"] becomes "a  b  c" with no
                // trailing spaces.
                append("  ")
            }
        }
    }

    // Text wraps over at most two lines, and anything beyond them is ellipsized.
    Text(
        text = annotatedText,
        modifier = Modifier
            .background(Color.Cyan, RectangleShape)
            .fillMaxWidth(),
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,)
}



/**
 * Timing covers only the composition of content() in this pass. The bracketing blocks run again
 * only when renderCount changes.
 */
@Composable
fun RenderWithMeasurement(
    onRender: (Long) -> Unit,
    renderCount: Int,
    content: @Composable () -> Unit
    ) {
    // The start time is held in remembered state, so the closing block reads the value set earlier
    // in the same pass.
    val startTime = remember { mutableStateOf(0L) }

    // 开始计时
    remember(renderCount) {
        // This runs on first composition and whenever renderCount differs from the previous pass,
        // before content() is invoked.
        startTime.value = System.nanoTime()
    }

    // 渲染内容
    content()

    // 渲染完成后计算时间
    remember(renderCount) {
        val endTime = System.nanoTime()
        // Nanoseconds are divided by 1,000 with integer division, so 2,500,400 ns is reported as
        // 2500.
        val renderTime = (endTime - startTime.value) / 1_000 // 转换为微秒
        LogUtils.e("Render time: ${renderTime} μs")
        // The callback runs during composition, right after the time is logged.
        onRender(renderTime)
    }
}

@Composable
fun PerformanceChart(renderTimes: List<Long>) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "Render Time (μs)",
            color = Color.Gray ,
            fontSize = 16.sp
        )
        Spacer(
            Modifier.size(8.dp)
        )
        // fillMaxWidth fixes the width first, so size(100.dp) can only set the height, giving a
        // full-width box 100.dp tall.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .size(100.dp)
                .background(Color(0xFFE0E0E0), RoundedCornerShape(8.dp))
                .padding(8.dp),
            contentAlignment = Alignment.Center
        ) {
            // The list is reversed so its last element is shown first, and the values are joined
            // with single spaces.
            Text(
                text = renderTimes.reversed().joinToString(" ") { "$it" },
                modifier = Modifier.padding(end = 4.dp)
            )
        }
    }
}
