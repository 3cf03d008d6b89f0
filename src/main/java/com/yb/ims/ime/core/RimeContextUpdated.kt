/*
 * Pairs a RimeContext with a RimeStatus and prints the context on its own line.
 */
package com.yb.ims.ime.core

data class RimeContextUpdated(
    val context: RimeContext,
    val status: RimeStatus
) {
    override fun toString(): String {
        return "RimeContextUpdated(\n${context}\n  status=$status)"
    }

}
