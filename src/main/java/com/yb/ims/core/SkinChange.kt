/*
 * Wraps the skin id carried by a skin change.
 */
package com.yb.ims.core

data class SkinChange(
    val skinId: String,
)
