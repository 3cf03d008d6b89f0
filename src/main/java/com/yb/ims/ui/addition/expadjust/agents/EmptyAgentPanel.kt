/*
 * Draws a placeholder panel with a rounded, scrollable hint text area that fills the width, next
 * to a fixed 48dp close button. The only action is the close tap, which uses the view model's
 * update to set additionMode to AdditionMode.None in its state. Colours, font family and scaled
 * text size all come from YTheme and scaleSp, so the panel follows the current theme.
 */
package com.yb.ims.ui.addition.expadjust.agents

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.yb.ims.R
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleSp
import com.yb.ims.ui.LocalVm
import com.yb.mobile.biz.navigation.addition.AdditionMode
import com.yb.mobile.ui.base.noRippleClickable

/**
 * Only the outer Column receives modifier, so the caller sets the panel's size, and the inner row
 * fills that space through weight(1f, true).
 */
@Composable
fun EmptyAgentPanel(modifier: Modifier = Modifier) {
    // The view model is read from the composition local, and the close button below updates its
    // state.
    val vm = LocalVm.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .weight(1f, true),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The hint area takes all the width the 48dp close box leaves free, with a 12dp
            // rounded background and 10dp of inner padding.
            Row(
                Modifier
                    .weight(1f, true)
                    .fillMaxHeight()
                    .background(
                        YTheme.getColor("surfaceAddition"), RoundedCornerShape(12.dp)
                    )
                    .padding(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Vertical scrolling keeps long hint text reachable when the panel is short, and
                // rememberScrollState keeps the scroll position across recompositions.
                Box(
                    Modifier
                        .weight(1f, true)
                        .fillMaxHeight()
                        .verticalScroll(
                            rememberScrollState()
                        ),
                    contentAlignment = Alignment.TopCenter
                ) {
                    Text(
                        "💡请输入文本或选择已有段落，让我来帮你的内容添砖加瓦吧",
                        Modifier.fillMaxWidth(),
                        color = YTheme.getColor("textSub"),
                        fontSize = scaleSp(12),
                        fontFamily = YTheme.fontFamilies["fzlantyk"],
                    )
                }
            }
            Box(
                Modifier
                    .size(48.dp)
                    .fillMaxHeight()
                    .noRippleClickable {
                        vm.update {
                            // The lambda returns a copy of the current state in which only
                            // additionMode changes, so every other field keeps its value.
                            it.copy(
                                additionMode = AdditionMode.None
                            )
                        }
                    },
                contentAlignment = Alignment.TopCenter
            ) {
                // The whole 48dp box is the tap target, larger than the 16dp icon drawn at its
                // centre-end with a 6dp top padding.
                Icon(
                    painterResource(R.drawable.ic_close),
                    "关闭",
                    Modifier
                        .padding(top = 6.dp)
                        .size(16.dp)
                        .align(Alignment.CenterEnd),
                    YTheme.getColor("icon"),
                )
            }
        }
    }

}
