/*
 * Serializable error details: optional stack lines and optional third-party error text.
 */
package com.yb.oneapi.yfd

import kotlinx.serialization.Serializable

@Serializable
data class ApiResponseErrorContext(val errorStack: List<String>?, val thirdPartyError: String?)
