/*
 * Merges an Intent's URI query parameters, then its extras, into one string map that keeps
 * insertion order; a null intent, or one with neither, gives an empty map.
 */
package com.yb.ims.framework.util.activity

import android.content.Intent
import java.net.URLDecoder

fun parseIntentParams(intent: Intent?): LinkedHashMap<String, String> {
    val res: LinkedHashMap<String, String> = linkedMapOf()
    intent?.data?.let { uri ->
        uri.queryParameterNames.forEach { key ->
            uri.getQueryParameter(key)?.let {
                res[key] = it
            }
        }
    }
    // 追加 Extras 参数
    intent?.extras?.let { bundle ->
        for (key in bundle.keySet()) {
            val value = bundle.get(key)
            if (value != null) {
                // If a key appears in both, the map keeps the query parameter's position but takes
                // the extra's value.
                res[key] = if (value is String) value else value.toString()
            }
        }
    }

    return res
}
