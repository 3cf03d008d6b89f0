package com.yb.ims.cordova.utils

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/**
 * Sets ignoreUnknownKeys to true and leaves every other JsonBuilder option at its default.
 */
private val ConvertOrgJsonBuilder: JsonBuilder.() -> Unit = {
    this.ignoreUnknownKeys = true
}

@PublishedApi
internal val convertOrgJsonFormat = Json(builderAction = ConvertOrgJsonBuilder)
