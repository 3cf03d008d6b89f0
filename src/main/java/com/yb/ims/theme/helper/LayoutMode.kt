/*
 * Declares an empty object that has no members or state.
 */
package com.yb.ims.theme.helper

object LayoutMode
