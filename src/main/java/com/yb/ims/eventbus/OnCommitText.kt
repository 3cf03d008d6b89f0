/*
 * Event data with text to commit, which may be null and defaults to null.
 */
package com.yb.ims.eventbus

data class OnCommitText(
    val text: String?=null,
)
