/*
 * Marks a type that exposes a YPermissionHandler through its handler property.
 */
package com.yb.mobile.utils.permission

interface PermissionReceiver {
    val handler: YPermissionHandler
}
