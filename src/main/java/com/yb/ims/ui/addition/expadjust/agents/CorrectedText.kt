/*
 * Composable that draws a text with corrections applied. It parses a JSON list of Correction
 * objects and walks them in startOffset order. Uncorrected spans of the original are copied, and
 * each replaceText is drawn in red in place of the range it covers. Both the parsing and the
 * string building are remembered, keyed on their inputs.
 */
package com.yb.ims.ui.addition.expadjust.agents

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * 在文本中绘制高亮显示
 * 
 * @param originalText 原始文本
 * @param correctionsJson JSON格式的校正列表
 * @param modifier Modifier对象
 * @param textStyle 文本样式
 */
@Composable
fun CorrectedText(
    originalText: String,
    correctionsJson: String,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle()
) {
    // 解析校正列表
    val corrections = remember(correctionsJson) {
        // Malformed JSON throws a serialization exception here, since nothing catches it.
        Json.decodeFromString(ListSerializer(Correction.serializer()), correctionsJson)
    }
    
    // 构建带高亮的文本
    val annotatedText = remember(originalText, corrections) {
        buildAnnotatedString {
            // Index in originalText up to which characters have already been emitted.
            var lastEnd = 0
            
            // 按照起始位置排序校正
            val sortedCorrections = corrections.sortedBy { it.startOffset }
            
            // If a correction starts before lastEnd, the gap copy is skipped, but its replacement
            // is still appended.
            sortedCorrections.forEach { correction ->
                // 添加未被校正的部分
                if (lastEnd < correction.startOffset) {
                    append(originalText.substring(lastEnd, correction.startOffset))
                }
                
                // 添加被校正的部分，使用高亮颜色
                withStyle(
                    style = SpanStyle(
                        color = Color.Red
                    )
                ) {
                    append(correction.replaceText)
                }
                
                // endOffset is inclusive: with startOffset 4 and endOffset 4, the character at
                // index 4 is replaced and copying resumes at index 5.
                lastEnd = correction.endOffset+1
            }
            
            // 添加剩余的原始文本
            if (lastEnd < originalText.length) {
                // Text after the last corrected range, skipped when that range reaches the end of
                // the string.
                append(originalText.substring(lastEnd))
            }
        }
    }
    
    Text(
        text = annotatedText,
        modifier = modifier,
        color = Color.Black,
        fontSize = 18.sp,
        style = textStyle
    )
}
