/*
 * Serializable pair of optional ids; either defaults to null when absent.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class MagicQuillResultQueryRequest(
    val userId: String? = null,
    val emojiEditSnapshotId: String? = null,
)
