/*
 * Serializable value holding an id, a start and end offset, and two text strings for a correction.
 */
package com.yb.ims.ui.addition.expadjust.agents

import kotlinx.serialization.Serializable

@Serializable
data class Correction(
    val id: String,
    val startOffset: Int,
    val endOffset: Int,
    val replaceText: String,
    val targetText: String,
)
