/*
 * Serializable holder of an ordered form-field list, empty by default.
 */
package com.yb.oneapi.yfd

import kotlinx.serialization.Serializable

@Serializable
data class FormDetail(
    val formFields: List<FormField> = emptyList()
)
