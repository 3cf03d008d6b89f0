/*
 * Carries a gateway outcome as a success flag, error message, result string and collection ID.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class MemeGunsGenerateGatewayResult(
    
    val success: Boolean? = null,
    
    val errorMsg: String? = null,
    
    val result: String? = null,
    
    val mainCollectionId: Long? = null
)
