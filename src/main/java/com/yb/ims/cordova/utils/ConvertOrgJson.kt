package com.yb.ims.cordova.utils

import org.json.JSONObject

/**
 * Decodes an org.json object (as a page hands it to a plugin) into T, through its JSON text.
 */
inline fun <reified T> JSONObject.convertOrgJson(): T = convertOrgJsonFormat.decodeFromString<T>(toString())
