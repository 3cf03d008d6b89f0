/*
 * Wraps a nullable MyEditText reference in an immutable data class, so instances compare by value.
 */
package com.yb.ims.components.test

data class ImeFocusChange(
    val focusedEditText: MyEditText?
)
