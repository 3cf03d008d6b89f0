/*
 * Shows a settings screen listing four keyboard layouts, pinyin and English, each in 26-key and
 * 9-key form. Tapping a row launches a coroutine that publishes a KbdChanged event on EventBus.
 * The green check icon is fixed on the first row and is not tied to any state.
 */
package com.yb.mobile.ui.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.yb.ims.eventbus.EventBus
import com.yb.ims.eventbus.KbdChangeMode
import com.yb.ims.eventbus.KbdChanged
import com.yb.mobile.R
import com.yb.mobile.ui.base.IconLine
import com.yb.mobile.ui.theme.Constants
import kotlinx.coroutines.launch

@Composable
fun KeyboardOptionScreen() {
	// Each tap's publish runs in a coroutine on this scope, which is cancelled when the screen
	// leaves composition.
	val coroutineScope = rememberCoroutineScope()

	Column(
		modifier = Modifier.fillMaxSize()
			.background(colorResource(id = R.color.bg_grey), RectangleShape)
			.padding(0.dp, Constants.verticalPadding),
		verticalArrangement = Arrangement.Top,
	){
		IconLine(R.string.pinyin26, icon = R.drawable.ic_check, tint = Color.Green){
			coroutineScope.launch {
				// The first argument is false for both pinyin rows and true for both English rows,
				// and the mode picks the 26-key or 9-key layout.
				EventBus.publish(KbdChanged(false, KbdChangeMode.T26))
			}
		}
		// The divider uses the same grey as the column background.
		Divider(thickness = 1.dp, color = colorResource(id = R.color.bg_grey))
		IconLine(R.string.pinyin9){
			coroutineScope.launch {
				EventBus.publish(KbdChanged(false, KbdChangeMode.T9))
			}
		}
		Divider(thickness = 1.dp, color = colorResource(id = R.color.bg_grey))
		IconLine(R.string.english26){
			coroutineScope.launch {
				EventBus.publish(KbdChanged(true, KbdChangeMode.T26))
			}
		}
		Divider(thickness = 1.dp, color = colorResource(id = R.color.bg_grey))
		IconLine(R.string.english9){
			coroutineScope.launch {
				EventBus.publish(KbdChanged(true, KbdChangeMode.T9))
			}
		}
	}
}
