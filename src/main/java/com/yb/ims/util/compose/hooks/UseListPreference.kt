/*
 * Reads a JSON string list stored in MMKV under key and returns it as list state, passing useState
 * a setter that writes the list back as JSON.
 */
package com.yb.ims.util.compose.hooks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.yb.ims.framework.MainPreference
import com.yb.mobile.utils.compose.hooks.useState
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

@Composable
fun useListPreference(key: String, defaultValue: List<String> = emptyList(), options: ListPreferenceOptions = ListPreferenceOptions()): ListPreferenceResult {
	var value = defaultValue
	val str = MainPreference.mmkv.decodeString(key, "") as String
	// An empty stored string means nothing was saved, so defaultValue is kept; MMKV is read again
	// on each recomposition.
	if (str.length > 0) value = Json.decodeFromString(ListSerializer(String.serializer()), str)

	// Keyed on key, so the writer lambda is kept across recompositions and rebuilt only when key
	// changes.
	val setValue: (List<String>) -> Unit = remember(key) {
		{ it: List<String> ->
			val newValue = Json.encodeToString(ListSerializer(String.serializer()), it)
			MainPreference.mmkv.encode(key, newValue)
		}
	}

	val state = useState(value, setValue)
	return ListPreferenceResult(key, options, state)
}
