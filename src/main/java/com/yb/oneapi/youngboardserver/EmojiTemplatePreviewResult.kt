/*
 * Serializable result wrapper with an optional success flag, error message and EmojiCollection
 * payload; every field defaults to null when absent.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class EmojiTemplatePreviewResult (
        val success: Boolean? = null,
        val errorMsg: String? = null,
        val result: EmojiCollection? = null
    )
