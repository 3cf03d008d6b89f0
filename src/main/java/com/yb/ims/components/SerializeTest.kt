/*
 * Shows the JSON encoding of the classic skin configuration and of the default key config, key
 * style and boxed image style, each in its own block that copies its text when tapped. Each entry
 * is a label paired with a JSON string built by kotlinx.serialization. The list is rebuilt on
 * every composition and then drawn in order inside one column.
 */
package com.yb.ims.components

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.yb.ims.theme.skin.YBoardLayoutModeConfig
import com.yb.ims.theme.skin.YBoardSkinConfig
import com.yb.ims.theme.skin.YKeyConfig
import com.yb.ims.theme.skin.classic.classicSkinConfig
import com.yb.ims.theme.style.common.YBoxStyleWithImage
import com.yb.ims.theme.style.common.YKeyStyle
import com.yb.mobile.ui.base.noRippleClickable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

@Composable
internal fun SerializeTest(modifier: Modifier = Modifier) {
    // The context is read here because the click lambda runs outside composition, where
    // LocalContext cannot be read.
    val context = LocalContext.current
    // The second entry shows only the layoutModeConfig map, encoded with a MapSerializer built
    // from String keys because a Map has no serializer() of its own.
    val skinConfig = classicSkinConfig

    // App 默认主题的序列化JSON
    val jsonList = listOf(
        "YBoardSkinConfig" to Json.encodeToString(YBoardSkinConfig.serializer(), skinConfig),
        "YBoardLayoutModeConfig" to Json.encodeToString(
            MapSerializer(String.serializer(), YBoardLayoutModeConfig.serializer()),
            skinConfig.layoutModeConfig
        ),
        "YKeyConfig" to Json.encodeToString(YKeyConfig.serializer(), YKeyConfig.default),
        "YKeyStyle" to Json.encodeToString(YKeyStyle.serializer(), YKeyStyle.default),
        "YBoxStyleWithImage" to Json.encodeToString(YBoxStyleWithImage.serializer(), YBoxStyleWithImage.default),
    )
    // Background comes before clip, so the white fill keeps square corners while later drawing is
    // clipped to corners rounded by 6 percent.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, RectangleShape)
            .clip(RoundedCornerShape(6))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each label and JSON pair gets its own gray-bordered column, with the name above its
        // JSON.
        jsonList.forEach { pair ->
            Column(
                modifier = Modifier.border(1.dp, Color.Gray, RectangleShape),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "${pair.first}:",
                    color = Color.Green,
                )
                // Tapping copies the full JSON string in pair.second under the description "label"
                // and shows a short toast.
                Text(
                    text = pair.second,
                    modifier = Modifier.noRippleClickable(onClick = {
                        // Copy the JSON text to the clipboard
                        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                            .setPrimaryClip(ClipData.newPlainText("label", pair.second))
                        Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show()
                    }),
                )
            }
        }
    }
}
