package com.yb.ims.ime.core

/**
 * One pinyin spelling the typed keys can stand for (a nine-key input "64" can be "ni" or "mi").
 */
data class SpellingInfo(
    val pinyin: String
)
