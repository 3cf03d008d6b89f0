package com.yb.ims.ui.imspage.toolbar

import com.yb.ims.framework.MainPreference
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * When decoding, fields missing from the input fall back to these defaults.
 */
@Serializable
 data class CustomToolbarConfig(var keyboardCloseEnabled: Boolean = true,
                          var toolbarItems: List<String> = ToolItem.aiTitles) {
    companion object {
         val default = CustomToolbarConfig()

        /** The MMKV key the toolbar editor (ReorderableToolbar) saves the config under as JSON. */
        const val storeKey = "CUSTOM_TOOLBAR_06"

        /** The saved config, or the default when none is saved or it does not decode. */
        fun load(): CustomToolbarConfig = try {
            MainPreference.kv.decodeString(storeKey, null)?.let { Json.decodeFromString(serializer(), it) }
        } catch (e: Exception) {
            null
        } ?: CustomToolbarConfig()
    }
}
