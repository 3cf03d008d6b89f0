/*
 * Reads a string list stored as JSON under key in MainPreference, or uses defaultValue when the
 * stored string is empty. It returns the list with options in a ListPreferenceResult, and changes
 * to the state are written back as JSON under the same key.
 */
package com.yb.mobile.utils.compose.hooks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.yb.ims.framework.MainPreference

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

@Composable
fun useListPreference(
    key: String,
    defaultValue: List<String> = emptyList(),
    options: ListPreferenceOptions = ListPreferenceOptions()
): ListPreferenceResult {
    var preparedValue = defaultValue
    val cachedValue: String = MainPreference.getKv().decodeString(key, "")
    if (cachedValue.isNotEmpty()) {
        preparedValue = Json.decodeFromString(ListSerializer(String.serializer()), cachedValue)
    }

    // remember(key) keeps one callback across recompositions and makes a new one when key changes.
    val onPreferenceChange: (List<String>) -> Unit = remember(key) {
        { value: List<String> ->
            MainPreference.getKv()
                .encode(key, Json.encodeToString(ListSerializer(String.serializer()), value))
        }
    }
    val state = useState(preparedValue, onPreferenceChange)
    return ListPreferenceResult(key, options, state)
}
