package com.yb.ims.ime.core

/**
 * The composition line: preedit is what librime shows (syllables split by '), curInput the raw
 * keys typed, selStart..selEnd the part being converted.
 */
data class RimeComposition(
    val preedit: String = "",
    val curInput: String = "",
    val selStart: Int = 0,
    val selEnd: Int = 0,
)
