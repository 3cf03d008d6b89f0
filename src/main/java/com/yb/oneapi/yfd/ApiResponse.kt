/*
 * Decodes an API reply; success is false when absent, other fields are nullable strings.
 */
package com.yb.oneapi.yfd

import kotlinx.serialization.Serializable

@Serializable
data class ApiResponse(val success: Boolean = false, val errorContext: String?, val resultObj: String?, val resultCode: String?, val resultMessage: String?)
