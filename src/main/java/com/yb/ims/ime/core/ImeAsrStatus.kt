/*
 * Models ASR status messages as a sealed set of serializable variants, each carrying a status
 * string plus variant-specific fields.
 */
package com.yb.ims.ime.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class ImeAsrStatus {
    /**
     * Each SerialName string is the discriminator value written and matched for its variant in
     * polymorphic encoding, so changing one breaks decoding of existing messages.
     */
    @Serializable
    @SerialName("started")
    data class Started(val status: String) : ImeAsrStatus()

    @Serializable
    @SerialName("stopped")
    data class Stopped(val status: String) : ImeAsrStatus()

    @Serializable
    @SerialName("running")
    data class Running(
        val status: String,
        val content: String,
        val event: Int,
    ) : ImeAsrStatus()

    @Serializable
    @SerialName("error")
    data class Error(
        val status: String,
        val code: Int,
        val reason: String,
    ) : ImeAsrStatus()
}
