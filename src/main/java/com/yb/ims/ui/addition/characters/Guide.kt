/*
 * Shows a sequence of guide images for a GuideSet as an overlay. Guide does not draw anything
 * itself: it places GuideContent into the LocalPopup slot and empties that slot when it leaves
 * composition. GuideContent keeps the current step index, records the set as shown when it first
 * appears, and draws a dimmed box with one image per step. Each tap moves to the next step, and
 * the slot is emptied after the last one.
 */
package com.yb.ims.ui.addition.characters

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import com.yb.ims.core.YIMS
import com.yb.ims.framework.MainPreference
import com.yb.ims.theme.currentTheme
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.modifier.computeKeyboardHeight
import com.yb.ims.ui.LocalPopup
import com.yb.mobile.biz.guide.Guide06
import com.yb.mobile.biz.guide.GuideSet
import com.yb.mobile.ui.base.noRippleClickable
import kotlinx.coroutines.delay

@Composable
fun Guide(
    modifier: Modifier = Modifier,
    set: GuideSet,
) {
    val customPopup = LocalPopup.current
    // Keyed on set and modifier, so a new set or modifier installs fresh popup content after the
    // 100 ms delay.
    LaunchedEffect(set, modifier) {
        delay(100)
        customPopup.value = {
            GuideContent(modifier, set)
        }
    }
    // The Unit key means this runs once, so the popup is emptied when Guide leaves composition,
    // whatever step it is on.
    DisposableEffect(Unit) {
        onDispose {
            customPopup.value = null
        }
    }
}

@Composable
fun GuideContent(
    modifier: Modifier = Modifier,
    set: GuideSet,
) {
    // The step index survives recomposition and goes back to 0 only if GuideContent leaves
    // composition.
    val guideStep = remember { mutableIntStateOf(0) }
    val isDarkMode = currentTheme().useSelector { it.isDarkTheme }
    // Mark this guide set as shown
    LaunchedEffect(Unit) {
        YIMS.getInstance().clearComposition()
        // The shown flag is written when the content first appears, not after the last step.
        MainPreference.getKv().encode(Guide06.keyPrefix + set.key, true)
    }
    val guide = set.guide.getOrNull(guideStep.intValue)
    if (guide != null) {
        Box(
            modifier = modifier
                .fillMaxWidth(1f)
                .height(computeKeyboardHeight() + 60f.scaleDp)
                .background(Color.Black.copy(0.5f), RectangleShape)
                .noRippleClickable { guideStep.intValue += 1 },
            contentAlignment = Alignment.CenterStart
        ) {
            // Chooses the dark or light resource from the theme, and places the image at the start
            // or end using the scaled offset.
            Image(
                painter = painterResource(if (isDarkMode.value) guide.dark else guide.light),
                contentDescription = null,
                modifier = Modifier
                    .align(if (guide.alignLeft) Alignment.CenterStart else Alignment.CenterEnd)
                    .size(375.scaleDp)
                    .offset(guide.offset.x.scaleDp, guide.offset.y.scaleDp)
            )
        }
    } else {
        // For a set of 3 guides, the third tap makes the index 3, so getOrNull returns null and
        // the popup is removed.
        LocalPopup.current.value = null
    }
}
