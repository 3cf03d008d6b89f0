/*
 * Wraps one text string in an immutable data class, so equal strings make equal instances.
 */
package com.yb.ims.components.test

data class ImeTextContentChange(
    val content: String
)
