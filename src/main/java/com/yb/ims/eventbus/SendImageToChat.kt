/*
 * Event data carrying the URI string of an image to send to chat.
 */
package com.yb.ims.eventbus

data class SendImageToChat(val uri: String)
