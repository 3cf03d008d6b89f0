package com.yb.ims.ui.imspage.toolbar

import kotlinx.serialization.Serializable

/**
 * When decoding, fields missing from the input fall back to these defaults.
 */
@Serializable
 data class CustomToolbarConfig(var keyboardCloseEnabled: Boolean = true,
                          var toolbarItems: List<String> = ToolItem.aiTitles) {
    companion object {
         val default = CustomToolbarConfig()
    }
}
