/*
 * Shows a JSON string as selectable monospace text inside a bordered light surface, pretty-printed
 * by fastjson when it parses and shown unchanged when it does not.
 */
package com.yb.mobile.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.serializer.SerializerFeature

@Composable
fun JsonViewer(jsonStr: String) {
    // Keyed on jsonStr, so parsing and re-serialising run again only when the input string
    // changes, not on every recomposition.
    val formattedJson = remember(jsonStr) {
        try {
            // Parsing and then serialising with PrettyFormat re-indents the text, so {"a":1} is
            // spread over several indented lines.
            JSON.toJSONString(JSON.parse(jsonStr), SerializerFeature.PrettyFormat)

        } catch (e: Exception) {
            // 如果解析失败，直接显示原始 JSON 字符串
            jsonStr
        }

    }

    // Adds no styling spans, and is rebuilt only when the formatted text changes.
    val annotatedString = remember(formattedJson) {
        buildAnnotatedString {
            append(formattedJson)
        }
    }

    Surface(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        shape = RoundedCornerShape(8.dp),
        color = Color(0xFFFAFAFA), // 背景色
        border = BorderStroke(1.dp, Color.Gray),
    ) {
        // Lets the user select and copy the shown JSON.
        SelectionContainer {
            Text(
                text = annotatedString,
                color = Color.Black,
                fontFamily = FontFamily.Monospace,
                modifier = Modifier.padding(16.dp)
            )
        }
    }

}
