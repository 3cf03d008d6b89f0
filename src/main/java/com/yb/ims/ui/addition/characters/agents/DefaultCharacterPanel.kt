package com.yb.ims.ui.addition.characters.agents

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import com.yb.ims.R
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.currentTheme
import com.yb.ims.theme.helper.LayoutModeInfo
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.scaleSp
import com.yb.mobile.components.ArrowDirection
import com.yb.mobile.components.BubbleDialog

/**
 * Stored as a composable lambda value, not declared as a function, so it can be passed around as
 * panel content.
 */
val bubblePanelContent = @Composable {
    currentTheme().useSelector { it.isDarkTheme() }

    Column(modifier = Modifier.background(YTheme.getColor("bg"), RectangleShape)) {
        BubbleDialog(
            modifier = Modifier
                .padding(end = scaleDp(56),  bottom = scaleDp(LayoutModeInfo.current.keyboardDesignHeight + 127))
                .size(scaleDp(80),scaleDp(125)), // Give some height
            arrowDirection = ArrowDirection.BOTTOM,
            surfaceColor = YTheme.getColor("surface"),
            borderColor = YTheme.getColor("border")
            ) {
            Column(modifier = Modifier.fillMaxSize()
                .padding(scaleDp(6)),
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                Text("你可能要上传的截图：", modifier = Modifier, color = YTheme.getColor("textSub"), fontSize = scaleSp(12),
                    lineHeight = scaleSp(16),
                )

                Spacer(modifier = Modifier.height(scaleDp(2)))

                // Inside the Column, weight(1f) shares the height left after the text and spacer
                // with the image. The clip runs after sizing, so it rounds the image's final
                // bounds.
                Image(
                    painter = painterResource(R.drawable.skin_blue),
                    contentDescription = "使用截屏",
                    modifier = Modifier.size(scaleDp(67))
                        .weight(1f).clip(RoundedCornerShape(scaleDp(8))),
                )
            }
        }
    }
}
