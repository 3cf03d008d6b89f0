/*
 * Serializable share payload that carries base64 text and an optional type.
 */
package com.yb.ims.framework.share

import kotlinx.serialization.Serializable

@Serializable
internal data class Base64ShareData (
    var base64: String,
    var type: String? = null,
)
