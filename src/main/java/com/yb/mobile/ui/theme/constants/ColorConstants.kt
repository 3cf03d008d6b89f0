package com.yb.mobile.ui.theme.constants

/**
 * Colors of C for dividers, cards and the bottom bar.
 */
object ColorConstants {
    val dividerColor = C.frostWhite
    val cardBackground = C.cardBackground
    val bottomBarBackground = C.deepGreen
}
