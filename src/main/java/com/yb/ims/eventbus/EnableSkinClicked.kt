/*
 * Event data holding the integer index of a skin whose enable control was clicked.
 */
package com.yb.ims.eventbus

data class EnableSkinClicked(
    val index:Int
)
