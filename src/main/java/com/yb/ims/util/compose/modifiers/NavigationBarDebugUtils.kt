/*
 * Declares an empty internal object with no members.
 */
package com.yb.ims.util.compose.modifiers

internal object NavigationBarDebugUtils
