/*
 * Theme data for one keyboard mode: background, default key config, string-keyed key styles and
 * pins.
 */
package com.yb.ims.theme.skin

import com.yb.ims.theme.style.common.YBoxStyleWithImage
import com.yb.ims.theme.style.common.YPin
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so decoded input may omit any of them.
 */
@Serializable
data class YKeyboardModeConfig(
    val bg: YBoxStyleWithImage? = null,
    val keyConfig: YKeyConfig? = null,
    val keyStyles: Map<String, YKeyConfig>? = null,
    val pins: List<YPin>? = null
)
