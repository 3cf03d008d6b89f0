/*
 * Same nullable success, error and result shape, but the result holds a single template instead of
 * a list.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class MemeGunsTemplateQueryGatewayResult(
    val success: Boolean? = null,
    val errorMsg: String? = null,
    val result: MemeGunsTemplate? = null,
)
