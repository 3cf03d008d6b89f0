/*
 * Serializable recommend settings, disabled by default; cooldown defaults to 5 * 60, which is 300.
 */
package com.yb.mobile.service.config

import kotlinx.serialization.Serializable

@Serializable
data class AllAiRecommendConfig(
	val enabled: Boolean = false,
	val timeToAppear: Int = 5,
	val timeToDisappear: Int = 10,
	val cooldown: Int = 5 * 60,
)
