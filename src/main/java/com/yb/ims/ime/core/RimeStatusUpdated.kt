/*
 * Holds one RimeStatus snapshot as a single value.
 */
package com.yb.ims.ime.core

data class RimeStatusUpdated(
    val status: RimeStatus
)
