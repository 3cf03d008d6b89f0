/*
 * Holds preference key strings for the keyboard skin id and three custom symbol lists.
 */
package com.yb.ims.biz

object KeyboardPref {
    const val SKIN_ID_KEY = "keyboard_skin_id"
    const val ZH_CUSTOM_SYMBOLS_KEY = "keyboard_zh_custom_symbols"
    const val EN_CUSTOM_SYMBOLS_KEY = "keyboard_en_custom_symbols"
    const val NUM_CUSTOM_SYMBOLS_KEY = "keyboard_num_custom_symbols"
}
