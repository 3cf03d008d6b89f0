/*
 * Declares DebugPref as a singleton object that has no members.
 */
package com.yb.mobile.biz

object DebugPref
