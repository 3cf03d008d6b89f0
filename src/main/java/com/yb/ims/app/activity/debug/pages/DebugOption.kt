/*
 * Pairs a value of type T with an optional label, which the default DebugConfig toast prefers over
 * the value.
 */
package com.yb.ims.app.activity.debug.pages

data class DebugOption<T>(val value: T, val label: String?)
