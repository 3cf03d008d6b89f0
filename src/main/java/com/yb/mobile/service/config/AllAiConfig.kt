/*
 * Serializable feature switches plus a nested recommend block; fields missing from decoded input
 * keep their defaults.
 */
package com.yb.mobile.service.config

import kotlinx.serialization.Serializable

@Serializable
data class AllAiConfig(
	val enableCapture: Boolean = true,
	val enableNavigation: Boolean = false,
	val recommend: AllAiRecommendConfig = AllAiRecommendConfig()
)
