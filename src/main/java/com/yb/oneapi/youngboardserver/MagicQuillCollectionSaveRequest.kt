/*
 * Serializable snapshot and request identifiers; omitted fields decode to null.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class MagicQuillCollectionSaveRequest(
    val emojiEditSnapshotId: String? = null,
    val requestId: String? = null,
)
