/*
 * Draws one fixed-size tab whose background and text color depend on whether it is selected and on
 * the current dark-theme flag, with only its top corners rounded.
 */
package com.yb.ims.ui.addition.characters

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.currentTheme
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.scaleSp

@Composable
fun ModeTab(selected: Boolean, text : String, modifier : Modifier = Modifier) {
    val isDark = currentTheme().useSelector {it.isDarkTheme}
    val isDarkV = isDark.value
    // Four possible fills: selected and unselected each have a dark and a light shade. For
    // example, selected=true in dark theme takes the first dark value.
    val bgColor = if (selected) { if (isDarkV) 0xFF3A3A3A else 0xFFD6D7DC } else {if (isDarkV) 0xFF363636 else 0xFFD9DCE1}

    // This is a theme color key resolved through YTheme.getColor, so the selected tab uses the
    // main text color and the others use the secondary one.
    val textColorName = if (selected) "text" else "textSub"

    Box(modifier = modifier.size(scaleDp(80), scaleDp(40))
        .background(Color(bgColor), RoundedCornerShape(topStart = scaleDp(9), topEnd =scaleDp(9), bottomEnd = scaleDp(0), bottomStart = scaleDp(0)))
        ){
        
        // The label is pinned to the top center with a small top padding instead of being centered
        // vertically in the 40-high box.
        Text(text = text, modifier = Modifier.padding(top = scaleDp(6))
            .align(Alignment.TopCenter)
            ,
             style = TextStyle(color = YTheme.getColor(textColorName), fontSize = scaleSp(14),
                 fontFamily = YTheme.getFontFamily()))
    }
}

@Preview
@Composable
fun ModeTabPreview(){
    ModeTab(true, "测试")
}
