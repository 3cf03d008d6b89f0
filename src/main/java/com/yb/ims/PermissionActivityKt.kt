/*
 * Shows a blank black screen while requesting the permission named in the launching intent, once
 * per permission name, then finishes the host activity when the handler's callback fires.
 */
package com.yb.ims

import android.Manifest
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

// 申请权限
@Composable
@Preview
fun PermissionRequest() {
    // Outside a PermissionActivity, such as in a preview, the cast gives null and no request is
    // made.
    val activity = LocalContext.current as? PermissionActivity
    // Falls back to RECORD_AUDIO when the intent carries no "permission" extra.
    val permission = activity?.intent?.getStringExtra("permission") ?: Manifest.permission.RECORD_AUDIO
    LaunchedEffect(permission) {
        activity?.let {
            it.handler.requestPermissions(arrayOf(permission)) {
                activity.finish()
            }
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

    }
}
