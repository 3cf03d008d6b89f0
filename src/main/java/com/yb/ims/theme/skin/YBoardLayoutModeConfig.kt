/*
 * Serializable pair of optional bar and keyboard styles for one layout mode.
 */
package com.yb.ims.theme.skin

import kotlinx.serialization.Serializable

@Serializable
data class YBoardLayoutModeConfig(
    val barStyle: YBarStyleConfig? = null,
    val keyboardStyle: YKeyboardConfig? = null,
)
