package com.yb.mobile.utils.compose.hooks

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Response state for any type of data
 */
@Serializable
data class ResponseState<T>(
    var loading: Boolean = false,
    var data: T? = null,
    @Contextual var error: Exception? = null
)
