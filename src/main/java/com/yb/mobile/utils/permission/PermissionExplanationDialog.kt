/*
 * Shows a top-aligned card explaining why a permission is requested, with an icon, a bold title
 * built from the permission's label, and the caller's description. getPermissionLabel maps Android
 * permission strings to Chinese labels, grouping the storage and media permissions, and falls back
 * to a generic label. A preview renders the card with placeholder strings.
 */
package com.yb.mobile.utils.permission

import android.Manifest
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yb.mobile.R
import com.yb.mobile.components.style.card

/**
 * 权限解释说明弹窗
 */
@Composable
fun PermissionExplanationDialog(
    permission: String,
    description: String
) {
    // Fills the available space and pins the card to the top centre.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        // Padding order matters here: the outer 14/24 dp sits outside the card styling as a
        // margin, and the inner 14 dp spaces the content inside it.
        Row(Modifier.padding(horizontal = 14.dp, vertical = 24.dp).card().padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            // The icon is decorative, so it has no content description. The 5 dp padding applied
            // after the 37 dp circular background insets the drawable inside the circle.
            Image(
                painter = painterResource(id = R.drawable.ic_char_mine),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 12.dp)
                    .size(37.dp)
                    .background(
                        color = Color(0xFF3D4356),
                        shape = CircleShape
                    )
                    .padding(5.dp)
            )
            Column {
                // The title is the label followed by 使用说明, so CAMERA gives 相机权限使用说明.
                Text(
                    text = "${getPermissionLabel(permission)}使用说明",
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
                Text(
                    text = description,
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 14.sp
                    )
                )
            }
        }
    }
}


/**
 * Only exact string matches get a specific label. Any unlisted permission, including the preview's
 * "permission" placeholder, gets the generic 申请权限.
 */
fun getPermissionLabel(permission: String): String {
    return when (permission) {
        Manifest.permission.CAMERA -> "相机权限"
        Manifest.permission.RECORD_AUDIO -> "麦克风权限"
        // Read and write storage share one label, as do the video and audio media permissions.
        Manifest.permission.READ_EXTERNAL_STORAGE -> "存储权限"
        Manifest.permission.WRITE_EXTERNAL_STORAGE -> "存储权限"
        Manifest.permission.READ_MEDIA_IMAGES -> "相册权限"
        Manifest.permission.READ_MEDIA_VIDEO -> "媒体权限"
        Manifest.permission.READ_MEDIA_AUDIO -> "媒体权限"
        else -> "申请权限"
    }
}

@Preview(showBackground = true, name = "Permission Explanation Dialog")
@Composable
fun PermissionExplanationDialogPreview() {
    PermissionExplanationDialog("permission", "description")
}
