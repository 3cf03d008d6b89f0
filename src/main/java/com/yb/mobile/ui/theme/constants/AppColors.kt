package com.yb.mobile.ui.theme.constants

/**
 * The colors of C under the names some screens use.
 */
object AppColors {
    val primaryBlueAlt = C.primaryBlueAlt
    val emeraldGreen = C.emeraldGreen
    val silverGray = C.silverGray
    val translucentWhiteAlt = C.translucentWhiteAlt
    val tealBlueAlt = C.tealBlueAlt
    val skyTint = C.skyTint
    val navyBlue = C.navyBlue
    val jadeGreen = C.jadeGreen
    val gradientStops = C.gradientStops
    val deepGreen = C.deepGreen

    /**
     * The main screen's background: the bottom bar is drawn in it.
     */
    val MainBackground = C.deepGreen
}
