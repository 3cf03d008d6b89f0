/*
 * Serializable result type holding only a boolean success flag.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable
data class YBoardResponse(val success: Boolean)
