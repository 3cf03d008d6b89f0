package com.yb.ims.util.compose.hooks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

// Keeps the latest state value in the in-memory store under the given key
@Composable
fun <T> useMemory(key: String, state: MutableState<T>) {
	// The write happens in an effect after composition, not when the value is assigned.
	LaunchedEffect(state.value) {
		MemoryStore.entries[key] = state.value
	}
}
