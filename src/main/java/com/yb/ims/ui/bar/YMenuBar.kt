/*
 * Draws a full-width bar, 60 scaled dp tall, whose background comes from the current layout mode's
 * bar style, with one round button at its start. The button's box and its fold icon each pass a
 * handler that asks the view model from LocalVm to set imsPage to Keyboard, so tapping either one
 * returns the input page to the keyboard.
 */
package com.yb.ims.ui.bar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.yb.ims.R
import com.yb.ims.core.YBoardViewModel
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.screenWidthDpByMode
import com.yb.ims.theme.hooks.useLayoutModeConfig
import com.yb.ims.theme.modifier.pressEffect
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.keyboard.boards.components.YBackground
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.mobile.ui.base.noRippleClickable

@Composable
fun YMenuBar() {
    // The selector keeps only barStyle, which is nullable. When no bar style is set, the bgStyle
    // passed below is null.
    val barStyle by useLayoutModeConfig { it.barStyle }
    val vm: YBoardViewModel = LocalVm.current
    YBackground(
        modifier = Modifier
            .fillMaxWidth()
            .height(scaleDp(60f)),
        bgStyle = barStyle?.bg
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Makes a 32 dp circle, since the 16 dp corner radius is half the side. It is filled
            // with the theme's surface color.
            Box(
                modifier = Modifier
                    .padding(start = 14.dp, top = 14.dp, bottom = 10.dp)
                    .size(32.dp)
                    .background(YTheme.getColor("surface"), RoundedCornerShape(16.dp))
                    .pressEffect {
                        // The lambda returns a copy of the state it is given, with only imsPage
                        // changed to Keyboard.
                        vm.update {
                            it.copy(imsPage = YBoardImsPage.Keyboard)
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                // align(CenterStart) places the icon at the box's start, overriding the box's
                // contentAlignment for this child.
                Icon(
                    painter = painterResource(id = R.drawable.ic_up_fold),
                    contentDescription = "back to menu",
                    modifier = Modifier
                        .size(17.dp)
                        .align(Alignment.CenterStart)
                        .noRippleClickable {
                            // This repeats the box's state change, so both handlers must be
                            // changed together if the target page changes.
                            vm.update {
                                it.copy(imsPage = YBoardImsPage.Keyboard)
                            }
                        }
                )
            }
        }
    }

}
