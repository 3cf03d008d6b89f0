/*
 * Checks a runtime permission and, when it is denied and requestIfDenied is set, opens
 * PermissionActivity with the permission name in the "permission" extra. The result is true only
 * when the permission is already granted, so a call that starts a request still returns false.
 * checkImePremission forwards its arguments unchanged.
 */
package com.yb.ims.util.compose

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.yb.ims.PermissionActivity

fun checkPermission(context: Context, permission: String, requestIfDenied: Boolean): Boolean {
    if (
        ContextCompat.checkSelfPermission(
            context,
            permission
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        if (requestIfDenied) {
            ActivityUtils.startActivity(
                Intent(context, PermissionActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("permission", permission)
            )
        }
        return false
    }
    return true
}

/** checkPermission under the name the IME panels call it by. */
fun checkImePremission(context: Context, permission: String, requestIfDenied: Boolean): Boolean =
    checkPermission(context, permission, requestIfDenied)
