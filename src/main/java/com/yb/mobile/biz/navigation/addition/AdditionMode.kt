/*
 * Models the addition modes as a sealed hierarchy that kotlinx.serialization writes as JSON
 * objects tagged by a "type" field. Decode through the shared json instance so that this tag is
 * read as the subtype selector.
 */
package com.yb.mobile.biz.navigation.addition

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.Json

/**
 * Both flags are transient and never written to JSON; decoding gives them the defaults declared
 * here, so Emoticons sets keepWhenNextInput true again in its init block.
 */
@Serializable
sealed class AdditionMode(
    @Transient
    open var aliveWhenNotInputting: Boolean = false,
    @Transient
    var keepWhenNextInput: Boolean = false
) {
    companion object {
        /**
         * Ask("x") encodes as {"type":"ask","bizInfoText":"x"}. A "type" value with no matching
         * SerialName fails to decode, while unknown extra keys are ignored.
         */
        val json: Json = Json {
            this.classDiscriminator = "type"
            this.ignoreUnknownKeys = true
        }
    }

    @Serializable
    @SerialName("none")
    data object None : AdditionMode()

    @Serializable
    @SerialName("characters")
    data class Characters(
        val agentKey: String? = null,
        val initialCapture: String? = null
    ) : AdditionMode()

    @Serializable
    @SerialName("ask")
    data class Ask(
        val bizInfoText: String? = null
    ) : AdditionMode()

    @Serializable
    @SerialName("ai")
    data object Ai : AdditionMode()

    /**
     * Both fields are transient, so a decoded AllAi always has initialScreenshot false and
     * initialCapture null. Screenshot or capture state therefore never survives a JSON round trip.
     */
    @Serializable
    @SerialName("all_ai")
    data class AllAi(
        @Transient
        val initialScreenshot: Boolean = false,
        @Transient
        val initialCapture: String? = null
    ) : AdditionMode()

    @Serializable
    @SerialName("translation")
    data object Translation : AdditionMode()

    @Serializable
    @SerialName("emoticon")
    data class Emoticons(val word: String = "") : AdditionMode(keepWhenNextInput = true) {
        init {
            keepWhenNextInput = true
        }
    }
}
