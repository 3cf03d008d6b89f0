package com.yb.ims.ui.keyboard.boards.constrants.segments

/**
 * Names of the 26 key positions in letterKeys order (Q..P, A..L, Z..M), as the skin configs key
 * them after "KEYCODE_"; index 10 to 18 is the middle row and 19 to 25 the bottom row.
 */
val letterKeyNames = listOf(
    "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P",
    "A", "S", "D", "F", "G", "H", "J", "K", "L",
    "Z", "X", "C", "V", "B", "N", "M"
)

/**
 * The same positions on the English boards, whose key names end in "_EN" like KEYCODE_COMMA_EN.
 */
val altLetterKeyNames = letterKeyNames.map { "${it}_EN" }
