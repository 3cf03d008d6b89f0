/*
 * Shows a design-time preview of a round trip: a fixed Chinese sentence is encoded with
 * MorseCodeTranslator, the result is decoded again, and all three strings are stacked in a grey
 * column.
 */
@file:JvmName("MorseCodeTranslatorKt")

package com.yb.ims.ui.addition.translation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true)
@Composable
fun MorseCodeTranslatorPreview() {
    val chineseText = "你好，世界！"
    val morseCodeText = MorseCodeTranslator.chineseToMorse(chineseText)

    // The encoder only emits '·', '−' and spaces, so this check passes for its output and the
    // decode branch runs. Any other input would be encoded again instead.
    val result = if (morseCodeText.all { it == '·' || it == '−' || it == ' ' }) {
        // A decode error is turned into a message string, so the preview shows the error rather
        // than failing.
        try {
            MorseCodeTranslator.decodeMorse(morseCodeText)
        } catch (e: IllegalArgumentException) {
            "输入的摩斯码格式有误: ${e.message}"
        }
    } else {
        MorseCodeTranslator.chineseToMorse(morseCodeText)
    }

    Column(
        modifier = Modifier
            .background(Color(0xFFE6E6E6)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = "中文文本: $chineseText")
        Text(text = "摩斯密码: $morseCodeText")
        // Because decoding reverses the encoding, this line shows the original sentence again.
        Text(text = "翻译结果: $result")
    }
}
