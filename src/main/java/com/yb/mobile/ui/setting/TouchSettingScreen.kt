/*
 * Builds a settings page with two rounded cards: one holds a haptic on/off switch and an intensity
 * slider, the other a key-popup switch and a preview image. Each value comes from useStorage for a
 * TouchSettings key. The three declared with var are written back by plain assignment, which
 * Kotlin routes to the delegate's setValue. Moving the slider stores the new level and at once
 * plays a vibration. The slider is enabled only while the haptic switch is on, and the preview
 * image follows the popup switch.
 */
package com.yb.mobile.ui.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.yb.ims.framework.util.vibrate
import com.yb.mobile.R
import com.yb.mobile.biz.settings.touch.TouchSettings
import com.yb.mobile.components.RImage
import com.yb.mobile.components.Switch
import com.yb.mobile.components.YPageContainer
import com.yb.mobile.ui.chat.PageHeader
import com.yb.mobile.ui.theme.constants.C
import com.yb.mobile.ui.theme.constants.T
import com.yb.mobile.utils.compose.hooks.useStorage

@Preview
@Composable
fun TouchSettingsScreen() {
    // Context and view are captured here because the vibrate call inside the slider callback runs
    // outside composition, where LocalContext and LocalView cannot be read.
    val context = LocalContext.current
    val view = LocalView.current
    val playSoundState by useStorage(TouchSettings.playSound)
    val soundLevelState by useStorage(TouchSettings.soundLevel)
    // Declared with var so that assignments in the callbacks below go through the delegate, while
    // the two vals above can only be read.
    var vibrateIntensity by useStorage(TouchSettings.hapticIntensity)
    var vibrateEnabled by useStorage(TouchSettings.hapticEnabled)
    var touchPopupEnabled by useStorage(TouchSettings.showPopup)

    YPageContainer {
        PageHeader(
            stringResource(R.string.touch_setting)
        )

        // The outer column fills the page and scrolls vertically, and rememberScrollState keeps
        // the scroll offset across recompositions.
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Modifier order matters here: the first 10.dp vertical padding sits outside the
            // rounded background and spaces the cards apart, while the trailing 12.dp padding lies
            // inside it and insets the content from the card edge.
            val containerModifier = Modifier.padding(vertical = 10.dp).background( C.emeraldGreenAlt, RoundedCornerShape(12.dp)).padding(
                horizontal = 12.dp, vertical = 12.dp
            )
            Column(
                modifier = containerModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = "震动强度", style = T.spacedBody)
                    Switch(
                        isChecked = vibrateEnabled,
                        onCheckedChange = {
                            vibrateEnabled = it
                        },
                    )
                }
                Spacer(modifier = Modifier.width(16.dp))
                // Shows the stored integer level as a float over 0 to 6, and is disabled whenever
                // vibrateEnabled is false.
                EnhancedSlider(
                    modifier = Modifier.fillMaxWidth(),
                    value = vibrateIntensity.toFloat(),
                    valueRange = 0f..6f,
                    enabled = vibrateEnabled,
                    onValueChange = { v ->
                        vibrateIntensity = v.toInt()
                        val params = TouchSettings.buildVibrationParams()
                        vibrate(context, view, params)
                        println("📍 值更新: $v")
                    },
                    displayValueInDisabled = 0f,
                    steps = 6,
                ) { _, _, _, _ -> }
            }

            // Built the same way as containerModifier, giving the second card the same margin,
            // background and inset.
            val containerModifier2 = Modifier.padding(vertical = 10.dp).background( C.emeraldGreenAlt, RoundedCornerShape(12.dp)).padding(
                horizontal = 12.dp, vertical = 12.dp
            )
            Column(
                modifier = containerModifier2,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = "全键盘 - 按键气泡", style = T.spacedBody)
                    Switch(
                        isChecked = touchPopupEnabled,
                        onCheckedChange = {
                            touchPopupEnabled = it
                        },
                    )
                }
                Spacer(modifier = Modifier.width(16.dp))
                // Centred in the card, this image swaps between the on and off drawables as
                // touchPopupEnabled changes.
                RImage(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    imageResId = if(touchPopupEnabled) R.drawable.img_touch_popup_on else R.drawable.img_touch_popup_off)
            }

        }
    }
}
