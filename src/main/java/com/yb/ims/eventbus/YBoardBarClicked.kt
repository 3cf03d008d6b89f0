/*
 * Event data reporting a bar click along with an integer state value.
 */
package com.yb.ims.eventbus

data class YBoardBarClicked(val state: Int)
