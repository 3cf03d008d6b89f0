/*
 * Pairs a permission string with whether it was granted.
 */
package com.yb.mobile.utils.permission

data class PermissionEvent(val permission: String, val isGranted: Boolean)
