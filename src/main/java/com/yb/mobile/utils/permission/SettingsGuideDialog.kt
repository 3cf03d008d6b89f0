/*
 * Shows a centered dialog telling the user a permission was refused and asking them to re-enable
 * it in app settings. The permission string is turned into readable text by getPermissionLabel.
 * The two buttons only invoke the caller's callbacks, so the caller must hide the dialog and open
 * settings itself.
 */
package com.yb.mobile.utils.permission

import android.Manifest
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.yb.mobile.components.style.button
import com.yb.mobile.components.style.dialog
import com.yb.mobile.ui.theme.constants.AppTextStyles

/**
 * The caller keeps this on screen until it stops composing it, typically from onCancel or
 * onOpenSettings.
 */
@Composable
fun SettingsGuideDialog(
    permission: String,
    onOpenSettings: () -> Unit,
    onCancel: () -> Unit,
) {
    val context = LocalContext.current
    // Fills the screen so the card sits in the middle whatever its height.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Modifiers apply in order, so the 24dp sits outside the dialog styling as a margin and
        // the 16dp sits inside it.
        Column(
            modifier = Modifier.padding(horizontal = 24.dp).dialog(12.dp)
                .padding(16.dp)
                .wrapContentHeight()
        ) {
            Text(
                "权限申请",
                style = AppTextStyles.headline,
                modifier = Modifier.padding(bottom = 8.dp).align(Alignment.CenterHorizontally)
            )
            // The same label appears twice: once naming what was refused and once naming what to
            // turn back on.
            Text(
                "您已禁止${getPermissionLabel(permission)}，请在应用设置中为 App 重新开启${getPermissionLabel(permission)}",
                style = AppTextStyles.spacedBody,
                modifier = Modifier.padding(bottom = 16.dp)
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                // Both buttons take weight 1f, so they split the row width evenly after their 10dp
                // side padding.
                Box(
                    modifier = Modifier.padding(horizontal = 10.dp).weight(1f).button(
                        onClick = { onCancel() }
                    ).wrapContentHeight()
                ) { Text("取消", style = AppTextStyles.spacedBody, modifier = Modifier.align(Alignment.Center)) }

                Box(
                    modifier = Modifier.padding(horizontal = 10.dp).weight(1f).button(
                        primary = true,
                        onClick = { onOpenSettings() }
                    ).wrapContentHeight()
                ) { Text("去设置", style = AppTextStyles.spacedBody, modifier = Modifier.align(Alignment.Center)) }
            }
        }
    }
}

@Preview
@Composable
fun SettingsGuideDialogPreview() {
    // The two empty lambdas are passed by position as onOpenSettings and then onCancel.
    SettingsGuideDialog(permission = Manifest.permission.READ_EXTERNAL_STORAGE, {}, {})
}
