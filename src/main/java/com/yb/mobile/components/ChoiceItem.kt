/*
 * Holds a text label together with a no-argument action callback.
 */
package com.yb.mobile.components

data class ChoiceItem(
    val text: String,
    val action: () -> Unit
)
