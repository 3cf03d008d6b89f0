/*
 * Holds three key bindings as arrays pairing an Android key code with a meta-state value.
 */
package com.yb.ims.ui.imspage.candidate

import android.view.KeyEvent

object SingleModeCommand {
    /**
     * The second element is a meta-state mask, where 0 means no modifier and META_CTRL_ON means
     * Ctrl is held.
     */
    val primaryCodes = arrayOf(KeyEvent.KEYCODE_MOVE_HOME, 0)
    val altCodes = arrayOf(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.META_CTRL_ON)
    val secondaryCodes = arrayOf(KeyEvent.KEYCODE_MOVE_END, 0)
}
