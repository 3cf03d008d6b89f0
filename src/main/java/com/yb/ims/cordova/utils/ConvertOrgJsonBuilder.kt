package com.yb.ims.cordova.utils

import kotlinx.serialization.json.JsonBuilder

/**
 * Sets c to true and leaves every other JsonBuilder option at its default.
 */
private val ConvertOrgJsonBuilder: JsonBuilder.() -> Unit = {
    this.c = true
}
