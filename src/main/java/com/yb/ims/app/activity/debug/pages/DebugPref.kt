/*
 * Declares a singleton object that has no members or state.
 */
package com.yb.ims.app.activity.debug.pages

object DebugPref
