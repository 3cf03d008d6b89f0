/*
 * Holds one titled category and its string items, encodable through kotlinx.serialization.
 */
package com.yb.ims.ui.imspage.kaomoji

import kotlinx.serialization.Serializable

@Serializable
data class TitleCategory(
    val title: String,
    val items: List<String>
)
