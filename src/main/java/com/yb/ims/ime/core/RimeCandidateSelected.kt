/*
 * Wraps a single RimeContext as the payload for a candidate selection.
 */
package com.yb.ims.ime.core

data class RimeCandidateSelected(
    val context: RimeContext
) {
}
