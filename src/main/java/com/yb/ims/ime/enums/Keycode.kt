/*
 * Lists key codes whose ordinal is their numeric code, and converts both ways. fromCode maps an
 * integer to the entry at that position, and reverseMap maps each printable entry to the text it
 * types. Because a code is a position, inserting, removing or reordering any entry shifts the code
 * of every entry after it. Appending after asciitilde keeps existing codes. reverseMap looks
 * entries up by name, so renaming a digit or letter entry makes valueOf throw when the companion
 * initializes.
 */
package com.yb.ims.ime.enums

/**
 * Key codes of the keyboard. The first entries are Android's KeyEvent codes in order, so each
 * ordinal equals its KEYCODE_ value (letters, digits and punctuation take their X11 names: a, _1,
 * comma...). After KEYCODE_SCREENSHOT come the shifted keys Android has no code for: upper-case
 * letters and shifted symbols (exclam is Shift+1).
 */
@Suppress("EnumEntryName")
enum class Keycode {
    /**
     * Counting from UNKNOWN at 0, _0 is 7 and _9 is 16, and a lands on 29.
     */
    UNKNOWN, SOFT_LEFT, SOFT_RIGHT, HOME, BACK, CALL, ENDCALL, _0, _1, _2, _3, _4, _5, _6, _7, _8,
    _9, asterisk, numbersign, DPAD_UP, DPAD_DOWN, DPAD_LEFT, DPAD_RIGHT, DPAD_CENTER, VOLUME_UP,
    VOLUME_DOWN, POWER, CAMERA, CLEAR, a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t,
    u, v, w, x, y, z, comma, period, ALT_LEFT, ALT_RIGHT, SHIFT_LEFT, SHIFT_RIGHT, TAB, space, SYM,
    EXPLORER, ENVELOPE, ENTER, DEL, grave, minus, equal, bracketleft, bracketright, backslash,
    semicolon, apostrophe, slash, at, NUM, HEADSETHOOK, FOCUS, plus, MENU, NOTIFICATION, SEARCH,
    MEDIA_PLAY_PAUSE, MEDIA_STOP, MEDIA_NEXT, MEDIA_PREVIOUS, MEDIA_REWIND, MEDIA_FAST_FORWARD,
    MUTE, PAGE_UP, PAGE_DOWN, PICTSYMBOLS, SWITCH_CHARSET, BUTTON_A, BUTTON_B, BUTTON_C, BUTTON_X,
    BUTTON_Y, BUTTON_Z, BUTTON_L1, BUTTON_R1, BUTTON_L2, BUTTON_R2, BUTTON_THUMBL, BUTTON_THUMBR,
    BUTTON_START, BUTTON_SELECT, BUTTON_MODE, ESCAPE, FORWARD_DEL, CTRL_LEFT, CTRL_RIGHT, CAPS_LOCK,
    SCROLL_LOCK, META_LEFT, META_RIGHT, FUNCTION, SYSRQ, BREAK, MOVE_HOME, MOVE_END, INSERT,
    FORWARD, MEDIA_PLAY, MEDIA_PAUSE, MEDIA_CLOSE, MEDIA_EJECT, MEDIA_RECORD, F1, F2, F3, F4, F5,
    F6, F7, F8, F9, F10, F11, F12, NUM_LOCK, NUMPAD_0, NUMPAD_1, NUMPAD_2, NUMPAD_3, NUMPAD_4,
    NUMPAD_5, NUMPAD_6, NUMPAD_7, NUMPAD_8, NUMPAD_9, NUMPAD_DIVIDE, NUMPAD_MULTIPLY,
    NUMPAD_SUBTRACT, NUMPAD_ADD, NUMPAD_DOT, NUMPAD_COMMA, NUMPAD_ENTER, NUMPAD_EQUALS,
    NUMPAD_LEFT_PAREN, NUMPAD_RIGHT_PAREN, VOLUME_MUTE, INFO, CHANNEL_UP, CHANNEL_DOWN, ZOOM_IN,
    ZOOM_OUT, TV, WINDOW, GUIDE, DVR, BOOKMARK, CAPTIONS, SETTINGS, TV_POWER, TV_INPUT, STB_POWER,
    STB_INPUT, AVR_POWER, AVR_INPUT, PROG_RED, PROG_GREEN, PROG_YELLOW, PROG_BLUE, APP_SWITCH,
    BUTTON_1, BUTTON_2, BUTTON_3, BUTTON_4, BUTTON_5, BUTTON_6, BUTTON_7, BUTTON_8, BUTTON_9,
    BUTTON_10, BUTTON_11, BUTTON_12, BUTTON_13, BUTTON_14, BUTTON_15, BUTTON_16, LANGUAGE_SWITCH,
    /**
     * _3D_MODE carries a leading underscore only because a name cannot start with a digit.
     */
    MANNER_MODE, _3D_MODE, CONTACTS, CALENDAR, MUSIC, CALCULATOR, ZENKAKU_HANKAKU, EISU, MUHENKAN,
    HENKAN, KATAKANA_HIRAGANA, YEN, RO, KANA, ASSIST, BRIGHTNESS_DOWN, BRIGHTNESS_UP,
    /**
     * _11 and _12 are single keys, not digits; reverseMap covers only _0 to _9, so they have no
     * text.
     */
    MEDIA_AUDIO_TRACK, SLEEP, WAKEUP, PAIRING, MEDIA_TOP_MENU, _11, _12, LAST_CHANNEL,
    TV_DATA_SERVICE, VOICE_ASSIST, TV_RADIO_SERVICE, TV_TELETEXT, TV_NUMBER_ENTRY,
    TV_TERRESTRIAL_ANALOG, TV_TERRESTRIAL_DIGITAL, TV_SATELLITE, TV_SATELLITE_BS, TV_SATELLITE_CS,
    TV_SATELLITE_SERVICE, TV_NETWORK, TV_ANTENNA_CABLE, TV_INPUT_HDMI_1, TV_INPUT_HDMI_2,
    TV_INPUT_HDMI_3, TV_INPUT_HDMI_4, TV_INPUT_COMPOSITE_1, TV_INPUT_COMPOSITE_2,
    TV_INPUT_COMPONENT_1, TV_INPUT_COMPONENT_2, TV_INPUT_VGA_1, TV_AUDIO_DESCRIPTION,
    TV_AUDIO_DESCRIPTION_MIX_UP, TV_AUDIO_DESCRIPTION_MIX_DOWN, TV_ZOOM_MODE, TV_CONTENTS_MENU,
    TV_MEDIA_CONTEXT_MENU, TV_TIMER_PROGRAMMING, HELP, NAVIGATE_PREVIOUS, NAVIGATE_NEXT,
    NAVIGATE_IN, NAVIGATE_OUT, STEM_PRIMARY, STEM_1, STEM_2, STEM_3, DPAD_UP_LEFT, DPAD_DOWN_LEFT,
    DPAD_UP_RIGHT, DPAD_DOWN_RIGHT, MEDIA_SKIP_FORWARD, MEDIA_SKIP_BACKWARD, MEDIA_STEP_FORWARD,
    MEDIA_STEP_BACKWARD, SOFT_SLEEP, CUT, COPY, PASTE, SYSTEM_NAVIGATION_UP, SYSTEM_NAVIGATION_DOWN,
    SYSTEM_NAVIGATION_LEFT, SYSTEM_NAVIGATION_RIGHT, ALL_APPS, REFRESH, THUMBS_UP, THUMBS_DOWN,
    PROFILE_SWITCH, VIDEO_APP_1, VIDEO_APP_2, VIDEO_APP_3, VIDEO_APP_4, VIDEO_APP_5, VIDEO_APP_6,
    VIDEO_APP_7, VIDEO_APP_8, FEATURED_APP_1, FEATURED_APP_2, FEATURED_APP_3, FEATURED_APP_4,
    DEMO_APP_1, DEMO_APP_2, DEMO_APP_3, DEMO_APP_4, KEYBOARD_BACKLIGHT_DOWN, KEYBOARD_BACKLIGHT_UP,
    KEYBOARD_BACKLIGHT_TOGGLE, STYLUS_BUTTON_PRIMARY, STYLUS_BUTTON_SECONDARY,
    STYLUS_BUTTON_TERTIARY, STYLUS_BUTTON_TAIL, RECENT_APPS, MACRO_1, MACRO_2, MACRO_3, MACRO_4,
    EMOJI_PICKER, SCREENSHOT,
    /**
     * These codes follow straight on from SCREENSHOT, so A's code is one past it, and each later
     * entry adds one more.
     */
    A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z, exclam, quotedbl,
    dollar, percent, ampersand, parenleft, parenright, colon, less, greater, question, asciicircum,
    underscore, braceleft, bar, braceright, asciitilde;

    companion object {
        /**
         * Cached because values() builds a new array on each call. getOrElse turns both negative
         * and too-large codes into UNKNOWN: fromCode(29) is a, while fromCode(-1) is UNKNOWN.
         */
        private val all = values()

        /** The key with this code, or UNKNOWN when the code is out of range. */
        @JvmStatic
        fun fromCode(code: Int): Keycode = all.getOrElse(code) { UNKNOWN }

        /** The text each printable key types. */
        @JvmStatic
        val reverseMap: Map<Keycode, String> = buildMap {
            // Maps each digit by name: valueOf("_3") is _3, which types "3".
            for (i in 0..9) put(valueOf("_$i"), "$i")
            for (c in 'a'..'z') {
                // 'a' gives a, which types "a"; the same loop handles the upper-case entry.
                put(valueOf("$c"), "$c")
                // uppercaseChar turns 'a' into 'A', which selects the shifted entry A, which types
                // "A".
                put(valueOf("${c.uppercaseChar()}"), "${c.uppercaseChar()}")
            }
            // Only the listed symbols get text. Function keys, numpad keys, _11 and _12 have no
            // entry, so reverseMap returns null for them. The backslash key types a single
            // backslash character.
            putAll(listOf(grave to "`", minus to "-", equal to "=", bracketleft to "[",
                bracketright to "]", backslash to "\\", semicolon to ";", apostrophe to "'",
                slash to "/", at to "@", comma to ",", period to ".", space to " ", plus to "+",
                asterisk to "*", numbersign to "#", exclam to "!", quotedbl to "\"",
                dollar to "\$", percent to "%", ampersand to "&", parenleft to "(",
                parenright to ")", colon to ":", less to "<", greater to ">", question to "?",
                asciicircum to "^", underscore to "_", braceleft to "{", bar to "|",
                braceright to "}", asciitilde to "~"))
        }
    }
}
