/*
 * Builds one shared, lenient Json instance that skips unknown keys, writes default values and
 * accepts structured map keys.
 */
package com.yb.ims.framework.util.serialization

import kotlinx.serialization.json.Json

/** 全局共用的 Json 实例 */
val yJson: Json = Json {
  ignoreUnknownKeys = true
  encodeDefaults = true
  coerceInputValues = true
  allowStructuredMapKeys = true
}
