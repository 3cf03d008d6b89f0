/*
 * Preview sample that renders CorrectedText with one correction on a white background.
 */
package com.yb.ims.ui.addition.expadjust.agents

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape

@Composable
internal fun CorrectedTextPreview() {
    // With startOffset and endOffset both 4, characters 0 to 3 are copied, the character at index
    // 4 becomes the red replacement, and copying resumes from index 5.
    val originalText = "今天天气针好呀！"
    // JSON 格式的校正列表，每个对象包含 id, startOffset, endOffset, replaceText, targetText
    val correctionsJson = """[{"id":"1","startOffset":4,"endOffset":4,"replaceText":"真","targetText":"站"}]"""
    
    CorrectedText(
        originalText = originalText,
        correctionsJson = correctionsJson,
        modifier = Modifier.background(Color.White, RectangleShape)
    )
}
