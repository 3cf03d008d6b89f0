/*
 * Immutable value holding a message, a duration and a timestamp.
 */
package com.yb.ims.ui.imspage.myemoticons

data class ToastModel(val message: String, val duration: Long, val timestamp: Long)
