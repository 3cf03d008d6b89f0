/*
 * Serializable field-id and value pair; the value defaults to empty.
 */
package com.yb.oneapi.yfd

import kotlinx.serialization.Serializable

@Serializable
data class FormField(
    val fieldId: String,
    val value: String = ""
)
