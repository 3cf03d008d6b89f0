/*
 * Translates between Android key codes and the X11-style keysym integers that Rime consumes, in
 * both directions, using two hand-kept when tables that must stay in step. toRimeKeysym matches
 * every code explicitly and sends each code it does not list to one fallback value.
 * toAndroidKeyCode uses ranges for runs of contiguous codes and gives KEYCODE_UNKNOWN for anything
 * unrecognised; RimeKeyNeighbor.toString uses it to print keysyms as key names. Each key code
 * listed in the forward table comes back to itself through the reverse one. The object holds no
 * state, so the methods need no call order.
 */
package com.yb.ims.ime.core

import android.view.KeyEvent
import kotlin.jvm.JvmStatic

/**
 * Maps Android [KeyEvent] key codes to Rime/XKB keysym values.
 *
 * Rime uses X11 keysym constants for key events:
 * - ASCII characters: their ASCII code (e.g., 'a' = 0x61)
 * - Special keys: high-range keysyms (e.g., BackSpace = 0xFF08, Return = 0xFF0D)
 */
object RimeKeyMapping {

  /**
   * Java callers reach this as a static method; toAndroidKeyCode has no such annotation, so Java
   * reaches it through INSTANCE.
   */
  @JvmStatic
  fun toRimeKeysym(androidKeyCode: Int): Int {
    // Every branch is an exact key code; a key added here needs a matching branch in
    // toAndroidKeyCode or it will decode as KEYCODE_UNKNOWN.
    return when (androidKeyCode) {
      // ─── Letters a-z → 0x61-0x7A ───
      KeyEvent.KEYCODE_A -> 0x61
      // Only lowercase keysyms are produced, so shift state is not encoded here and must travel
      // separately, for example as a modifier mask.
      KeyEvent.KEYCODE_B -> 0x62
      KeyEvent.KEYCODE_C -> 0x63
      KeyEvent.KEYCODE_D -> 0x64
      KeyEvent.KEYCODE_E -> 0x65
      KeyEvent.KEYCODE_F -> 0x66
      KeyEvent.KEYCODE_G -> 0x67
      KeyEvent.KEYCODE_H -> 0x68
      KeyEvent.KEYCODE_I -> 0x69
      KeyEvent.KEYCODE_J -> 0x6A
      KeyEvent.KEYCODE_K -> 0x6B
      KeyEvent.KEYCODE_L -> 0x6C
      KeyEvent.KEYCODE_M -> 0x6D
      KeyEvent.KEYCODE_N -> 0x6E
      KeyEvent.KEYCODE_O -> 0x6F
      KeyEvent.KEYCODE_P -> 0x70
      KeyEvent.KEYCODE_Q -> 0x71
      KeyEvent.KEYCODE_R -> 0x72
      KeyEvent.KEYCODE_S -> 0x73
      KeyEvent.KEYCODE_T -> 0x74
      KeyEvent.KEYCODE_U -> 0x75
      KeyEvent.KEYCODE_V -> 0x76
      KeyEvent.KEYCODE_W -> 0x77
      KeyEvent.KEYCODE_X -> 0x78
      KeyEvent.KEYCODE_Y -> 0x79
      KeyEvent.KEYCODE_Z -> 0x7A

      // ─── Digits 0-9 → 0x30-0x39 ───
      KeyEvent.KEYCODE_0 -> 0x30
      // The top-row digits become plain ASCII digits, while the numpad digits further down get
      // their own KP_ keysyms, so Rime can tell the two apart.
      KeyEvent.KEYCODE_1 -> 0x31
      KeyEvent.KEYCODE_2 -> 0x32
      KeyEvent.KEYCODE_3 -> 0x33
      KeyEvent.KEYCODE_4 -> 0x34
      KeyEvent.KEYCODE_5 -> 0x35
      KeyEvent.KEYCODE_6 -> 0x36
      KeyEvent.KEYCODE_7 -> 0x37
      KeyEvent.KEYCODE_8 -> 0x38
      KeyEvent.KEYCODE_9 -> 0x39

      // ─── Navigation & editing keys ───
      KeyEvent.KEYCODE_SPACE -> 0x20
      // KEYCODE_DEL is Android's backspace key, so it becomes BackSpace, while KEYCODE_FORWARD_DEL
      // becomes Delete.
      KeyEvent.KEYCODE_DEL -> 0xFF08 // BackSpace
      KeyEvent.KEYCODE_ESCAPE -> 0xFF1B // Escape
      KeyEvent.KEYCODE_ENTER -> 0xFF0D // Return
      KeyEvent.KEYCODE_DPAD_UP -> 0xFF52 // Up
      KeyEvent.KEYCODE_DPAD_DOWN -> 0xFF54 // Down
      KeyEvent.KEYCODE_DPAD_LEFT -> 0xFF51 // Left
      KeyEvent.KEYCODE_DPAD_RIGHT -> 0xFF53 // Right
      KeyEvent.KEYCODE_TAB -> 0xFF09 // Tab
      KeyEvent.KEYCODE_FORWARD_DEL -> 0xFFFF // Delete

      // ─── Modifier keys ───
      KeyEvent.KEYCODE_SHIFT_LEFT -> 0xFFE1 // Shift_L
      // Left and right variants stay distinct, so Rime can bind them separately.
      KeyEvent.KEYCODE_SHIFT_RIGHT -> 0xFFE2 // Shift_R
      KeyEvent.KEYCODE_CTRL_LEFT -> 0xFFE3 // Control_L
      KeyEvent.KEYCODE_CTRL_RIGHT -> 0xFFE4 // Control_R
      KeyEvent.KEYCODE_ALT_LEFT -> 0xFFE9 // Alt_L
      KeyEvent.KEYCODE_ALT_RIGHT -> 0xFFEA // Alt_R
      KeyEvent.KEYCODE_META_LEFT -> 0xFFE7 // Meta_L
      KeyEvent.KEYCODE_META_RIGHT -> 0xFFE8 // Meta_R

      // ─── Punctuation & misc (pass-through ASCII) ───
      KeyEvent.KEYCODE_MINUS -> 0x2D // '-'
      // Each of these sends the ASCII code of the character on the unshifted key.
      KeyEvent.KEYCODE_EQUALS -> 0x3D // '='
      KeyEvent.KEYCODE_LEFT_BRACKET -> 0x5B // '['
      KeyEvent.KEYCODE_RIGHT_BRACKET -> 0x5D // ']'
      KeyEvent.KEYCODE_BACKSLASH -> 0x5C // '\\'
      KeyEvent.KEYCODE_SEMICOLON -> 0x3B // ';'
      KeyEvent.KEYCODE_APOSTROPHE -> 0x27 // '\''
      KeyEvent.KEYCODE_GRAVE -> 0x60 // '`'
      KeyEvent.KEYCODE_COMMA -> 0x2C // ','
      KeyEvent.KEYCODE_PERIOD -> 0x2E // '.'
      KeyEvent.KEYCODE_SLASH -> 0x2F // '/'
      KeyEvent.KEYCODE_AT -> 0x40 // '@'
      KeyEvent.KEYCODE_PLUS -> 0x2B // '+'

      // ─── Special keys ───
      KeyEvent.KEYCODE_STAR -> 0x2A // '*'
      // Page Up and Page Down use the X11 names Prior and Next, which Rime key bindings refer to.
      KeyEvent.KEYCODE_POUND -> 0x23 // '#'
      KeyEvent.KEYCODE_PAGE_UP -> 0xFF55 // Prior (Page Up)
      KeyEvent.KEYCODE_PAGE_DOWN -> 0xFF56 // Next (Page Down)
      KeyEvent.KEYCODE_MOVE_HOME -> 0xFF50 // Home
      KeyEvent.KEYCODE_MOVE_END -> 0xFF57 // End
      KeyEvent.KEYCODE_INSERT -> 0xFF63 // Insert
      KeyEvent.KEYCODE_CAPS_LOCK -> 0xFFE5 // Caps_Lock

      // ─── Japanese input keys ───
      KeyEvent.KEYCODE_ZENKAKU_HANKAKU -> 0xFF2A // Zenkaku_Hankaku
      // These keys exist on Japanese layouts; without these branches they would fall through to
      // the fallback value.
      KeyEvent.KEYCODE_EISU -> 0xFF30 // Eisu_toggle
      KeyEvent.KEYCODE_KATAKANA_HIRAGANA -> 0xFF27 // Hiragana_Katakana
      KeyEvent.KEYCODE_KANA -> 0xFF2D // Kana_Lock

      // ─── Numpad keys → KP_* keysyms ───
      KeyEvent.KEYCODE_NUMPAD_0 -> 0xFFB0 // KP_0
      // The values run contiguously from 0xFFB0, which the reverse method turns into a single
      // range check.
      KeyEvent.KEYCODE_NUMPAD_1 -> 0xFFB1 // KP_1
      KeyEvent.KEYCODE_NUMPAD_2 -> 0xFFB2 // KP_2
      KeyEvent.KEYCODE_NUMPAD_3 -> 0xFFB3 // KP_3
      KeyEvent.KEYCODE_NUMPAD_4 -> 0xFFB4 // KP_4
      KeyEvent.KEYCODE_NUMPAD_5 -> 0xFFB5 // KP_5
      KeyEvent.KEYCODE_NUMPAD_6 -> 0xFFB6 // KP_6
      KeyEvent.KEYCODE_NUMPAD_7 -> 0xFFB7 // KP_7
      KeyEvent.KEYCODE_NUMPAD_8 -> 0xFFB8 // KP_8
      KeyEvent.KEYCODE_NUMPAD_9 -> 0xFFB9 // KP_9

      // The operator keysyms are not in key order, so each needs its own branch both here and in
      // the reverse table.
      KeyEvent.KEYCODE_NUMPAD_DIVIDE -> 0xFFAF // KP_Divide
      KeyEvent.KEYCODE_NUMPAD_MULTIPLY -> 0xFFAA // KP_Multiply
      KeyEvent.KEYCODE_NUMPAD_SUBTRACT -> 0xFFAD // KP_Subtract
      KeyEvent.KEYCODE_NUMPAD_ADD -> 0xFFAB // KP_Add
      KeyEvent.KEYCODE_NUMPAD_DOT -> 0xFFAE // KP_Decimal
      KeyEvent.KEYCODE_NUMPAD_ENTER -> 0xFF8D // KP_Enter

      // ─── F keys → 0xFFBE-0xFFC9 ───
      KeyEvent.KEYCODE_F1 -> 0xFFBE
      // F1 to F12 fill 0xFFBE to 0xFFC9 without gaps, for example F5 is 0xFFBE + 4 = 0xFFC2.
      KeyEvent.KEYCODE_F2 -> 0xFFBF
      KeyEvent.KEYCODE_F3 -> 0xFFC0
      KeyEvent.KEYCODE_F4 -> 0xFFC1
      KeyEvent.KEYCODE_F5 -> 0xFFC2
      KeyEvent.KEYCODE_F6 -> 0xFFC3
      KeyEvent.KEYCODE_F7 -> 0xFFC4
      KeyEvent.KEYCODE_F8 -> 0xFFC5
      KeyEvent.KEYCODE_F9 -> 0xFFC6
      KeyEvent.KEYCODE_F10 -> 0xFFC7
      KeyEvent.KEYCODE_F11 -> 0xFFC8
      KeyEvent.KEYCODE_F12 -> 0xFFC9

      // ─── Unmapped keys ───
      else -> 0xFFFFFF // fallback keysym
    }
  }

  /**
   * Maps a Rime keysym back to an Android key code.
   * Upper- and lowercase letters map to the same key.
   * Returns [KeyEvent.KEYCODE_UNKNOWN] for unmapped keysyms.
   */
  fun toAndroidKeyCode(keysym: Int): Int {
    // The range branches rely on Android's contiguous key codes, for example keysym 0x43 ('C')
    // gives KEYCODE_A + (0x43 - 0x41) = KEYCODE_C, the same result as 0x63 ('c'). No range
    // overlaps an exact value below, so branch order does not change any result.
    return when (keysym) {
      // ─── Letters ───
      in 0x61..0x7A -> KeyEvent.KEYCODE_A + (keysym - 0x61)
      in 0x41..0x5A -> KeyEvent.KEYCODE_A + (keysym - 0x41)

      // ─── Digits ───
      in 0x30..0x39 -> KeyEvent.KEYCODE_0 + (keysym - 0x30)

      // ─── Navigation & editing keys ───
      0x20 -> KeyEvent.KEYCODE_SPACE
      // Exact matches mirror the forward table entry for entry, so each listed key code
      // round-trips unchanged.
      0xFF08 -> KeyEvent.KEYCODE_DEL
      0xFF1B -> KeyEvent.KEYCODE_ESCAPE
      0xFF0D -> KeyEvent.KEYCODE_ENTER
      0xFF52 -> KeyEvent.KEYCODE_DPAD_UP
      0xFF54 -> KeyEvent.KEYCODE_DPAD_DOWN
      0xFF51 -> KeyEvent.KEYCODE_DPAD_LEFT
      0xFF53 -> KeyEvent.KEYCODE_DPAD_RIGHT
      0xFF09 -> KeyEvent.KEYCODE_TAB
      0xFFFF -> KeyEvent.KEYCODE_FORWARD_DEL

      // ─── Modifier keys ───
      0xFFE1 -> KeyEvent.KEYCODE_SHIFT_LEFT
      // Each modifier side maps back to its own key code, keeping the forward split intact.
      0xFFE2 -> KeyEvent.KEYCODE_SHIFT_RIGHT
      0xFFE3 -> KeyEvent.KEYCODE_CTRL_LEFT
      0xFFE4 -> KeyEvent.KEYCODE_CTRL_RIGHT
      0xFFE9 -> KeyEvent.KEYCODE_ALT_LEFT
      0xFFEA -> KeyEvent.KEYCODE_ALT_RIGHT
      0xFFE7 -> KeyEvent.KEYCODE_META_LEFT
      0xFFE8 -> KeyEvent.KEYCODE_META_RIGHT

      // ─── Punctuation & misc ───
      0x2D -> KeyEvent.KEYCODE_MINUS
      // The ASCII punctuation values lie outside both letter ranges, so 0x5B to 0x60 and 0x40
      // reach these branches rather than a letter.
      0x3D -> KeyEvent.KEYCODE_EQUALS
      0x5B -> KeyEvent.KEYCODE_LEFT_BRACKET
      0x5D -> KeyEvent.KEYCODE_RIGHT_BRACKET
      0x5C -> KeyEvent.KEYCODE_BACKSLASH
      0x3B -> KeyEvent.KEYCODE_SEMICOLON
      0x27 -> KeyEvent.KEYCODE_APOSTROPHE
      0x60 -> KeyEvent.KEYCODE_GRAVE
      0x2C -> KeyEvent.KEYCODE_COMMA
      0x2E -> KeyEvent.KEYCODE_PERIOD
      0x2F -> KeyEvent.KEYCODE_SLASH
      0x40 -> KeyEvent.KEYCODE_AT
      0x2B -> KeyEvent.KEYCODE_PLUS

      // ─── Special keys ───
      0x2A -> KeyEvent.KEYCODE_STAR
      // 0x2A and 0x23 decode to the phone keypad's star and pound keys, not to shifted digits.
      0x23 -> KeyEvent.KEYCODE_POUND
      0xFF55 -> KeyEvent.KEYCODE_PAGE_UP
      0xFF56 -> KeyEvent.KEYCODE_PAGE_DOWN
      0xFF50 -> KeyEvent.KEYCODE_MOVE_HOME
      0xFF57 -> KeyEvent.KEYCODE_MOVE_END
      0xFF63 -> KeyEvent.KEYCODE_INSERT
      0xFFE5 -> KeyEvent.KEYCODE_CAPS_LOCK

      // ─── Japanese input keys ───
      0xFF2A -> KeyEvent.KEYCODE_ZENKAKU_HANKAKU
      // The forward table's fallback value matches no branch here and decodes as KEYCODE_UNKNOWN.
      0xFF30 -> KeyEvent.KEYCODE_EISU
      0xFF27 -> KeyEvent.KEYCODE_KATAKANA_HIRAGANA
      0xFF2D -> KeyEvent.KEYCODE_KANA

      // ─── Numpad keys ───
      in 0xFFB0..0xFFB9 -> KeyEvent.KEYCODE_NUMPAD_0 + (keysym - 0xFFB0)
      // Numpad digits are handled by the range just above; only the operators and Enter need
      // single branches.
      0xFFAF -> KeyEvent.KEYCODE_NUMPAD_DIVIDE
      0xFFAA -> KeyEvent.KEYCODE_NUMPAD_MULTIPLY
      0xFFAD -> KeyEvent.KEYCODE_NUMPAD_SUBTRACT
      0xFFAB -> KeyEvent.KEYCODE_NUMPAD_ADD
      0xFFAE -> KeyEvent.KEYCODE_NUMPAD_DOT
      0xFF8D -> KeyEvent.KEYCODE_NUMPAD_ENTER

      // ─── F keys ───
      in 0xFFBE..0xFFC9 -> KeyEvent.KEYCODE_F1 + (keysym - 0xFFBE)

      else -> KeyEvent.KEYCODE_UNKNOWN
    }
  }
}
