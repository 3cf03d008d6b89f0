package com.yb.ims.ime.core

/**
 * The engine's status (librime RimeStatus). isComposing and isPredicting are read both as
 * properties and as calls, so each has a function of the same name beside the property.
 */
data class RimeStatus(
    val schemaId: String = "",
    val schemaName: String = "",
    val isDisabled: Boolean = false,
    @get:JvmName("getIsComposing") val isComposing: Boolean = false,
    val isAsciiMode: Boolean = false,
    // Stock librime has no prediction, so this stays false.
    @get:JvmName("getIsPredicting") val isPredicting: Boolean = false,
) {
    fun isComposing() = isComposing

    fun isPredicting() = isPredicting
}
