/*
 * Wraps a stored string list's state and adds new values to its front, dropping the oldest ones
 * past the cap.
 */
package com.yb.ims.util.compose.hooks

import androidx.compose.runtime.MutableState

data class ListPreferenceResult(
	val key: String,
	val options: ListPreferenceOptions,
	val state: MutableState<List<String>>,
) {

	fun addValue(value: String) {
		// 添加到开头，已存在则忽略，最多保留 maxSize 个
		if (state.value.contains(value)) return
		val list = if (state.value.size > 0) state.value.toMutableList().also { it.add(0, value) } else listOf(value) + state.value
		// With maxSize 16 and 17 entries, take keeps the first 16, so the oldest entry at the end
		// is dropped.
		state.value = if (options.maxSize > 0 && list.size > options.maxSize) {
			list.take(options.maxSize)
		} else list
	}
}
