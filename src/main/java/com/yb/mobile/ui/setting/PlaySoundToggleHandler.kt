/*
 * Toggle listener that writes each new Boolean into the MutableState it wraps.
 */
package com.yb.mobile.ui.setting

import androidx.compose.runtime.MutableState

class PlaySoundToggleHandler(
    private val playSoundState: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        playSoundState.value = value
    }
}
